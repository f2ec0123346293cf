/*
 * Finds the SIM slot index for a subscription id, giving -1 for id -1 or whenever no slot is
 * found. From API 29 it calls the public SubscriptionManager.getSlotIndex through a nested class.
 * On older versions it looks up a hidden static method by reflection once, caches it in a static
 * field, and turns every reflection failure into -1.
 */
package app.core;

import android.os.Build;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@l83(22)
public class SubscriptionSlots {
    private static Method slotMethod;

    private SubscriptionSlots() {
    }

    public static int getSimSlotIndex(int subscriptionId) {
        Method method;
        if (subscriptionId == -1) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return SlotIndexApi29.getSlotIndex(subscriptionId);
        }
        try {
            if (slotMethod == null) {
                // The hidden method was renamed in API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    method = SubscriptionManager.class.getDeclaredMethod("getSlotIndex", Integer.TYPE);
                } else {
                    method = SubscriptionManager.class.getDeclaredMethod("getSlotId", Integer.TYPE);
                }
                slotMethod = method;
                method.setAccessible(true);
            }
            // The null receiver works because the method is static; a null result also maps to -1.
            Integer slot = (Integer) slotMethod.invoke(null, Integer.valueOf(subscriptionId));
            if (slot != null) {
                return slot.intValue();
            }
            return -1;
        } catch (NoSuchMethodException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        } catch (InvocationTargetException e) {
            return -1;
        }
    }

    @l83(29)
    private static class SlotIndexApi29 {
        @PropertyAccessorMarker
        static int getSlotIndex(int subscriptionId) {
            return SubscriptionManager.getSlotIndex(subscriptionId);
        }
    }
}

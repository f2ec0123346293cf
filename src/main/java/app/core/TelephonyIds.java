/*
 * Reads the phone's device identifier and subscription id, choosing the call by SDK level. From
 * API 26 getImei is used. Below that the current subscription is mapped to a SIM slot, and that
 * slot's id is read through the public per-slot call on API 23 to 25 or the hidden
 * getDeviceId(int) before that. Hidden methods are found by reflection once and cached in static
 * fields, and newer-API calls sit in nested classes that are only reached on devices with that
 * API.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public class TelephonyIds {

  /**
   * Hidden getDeviceId(int), looked up on first use below API 23 and reused afterwards.
   */
  private static Method getDeviceIdMethod;

  private static Method getSubscriptionIdMethod;

  private TelephonyIds() {
  }

  @SuppressLint("MissingPermission")
  @Nullable
  @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
  public static String getDeviceId(@NonNull TelephonyManager telephonyManager) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return ImeiApi.getImei(telephonyManager);
    }

    final int subscriptionId = getSubscriptionId(telephonyManager);
    // With no usable subscription the per-slot lookup is skipped and the no-argument getDeviceId
    // is used.
    if (subscriptionId == Integer.MAX_VALUE || subscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
      return telephonyManager.getDeviceId();
    }

    final int deviceSlotIndex = SubscriptionSlots.getSimSlotIndex(subscriptionId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return SlotDeviceIdApi.getDeviceIdForSlot(telephonyManager, deviceSlotIndex);
    }
    try {
      // Any of the three reflective failures below leaves this method returning null.
      if (getDeviceIdMethod == null) {
        getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
        getDeviceIdMethod.setAccessible(true);
      }
      return (String) getDeviceIdMethod.invoke(telephonyManager, deviceSlotIndex);
    } catch (NoSuchMethodException e) {
      // can't call hide api
    } catch (IllegalAccessException e) {
      // can't call hide api
    } catch (InvocationTargetException e) {
      // can't call hide api
    }
    return null;
  }

  @SuppressLint("SoonBlockedPrivateApi")
  public static int getSubscriptionId(@NonNull TelephonyManager telephonyManager) {
    // From API 30 the public getter's value is returned as is, including INVALID_SUBSCRIPTION_ID,
    // whereas the fallback below maps that to Integer.MAX_VALUE.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return SubscriptionIdApi.getSubscriptionIdValue(telephonyManager);
    }

    // Below API 30 the subscription id is read through the hidden getSubId()
    try {
      if (getSubscriptionIdMethod == null) {
        getSubscriptionIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
        getSubscriptionIdMethod.setAccessible(true);
      }
      Integer id = (Integer) getSubscriptionIdMethod.invoke(telephonyManager);
      // A null result or INVALID_SUBSCRIPTION_ID is treated like a failed lookup and ends in
      // Integer.MAX_VALUE.
      if (id != null && id != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
        return id;
      }
    } catch (InvocationTargetException e) {
      // can't call hide api
    } catch (IllegalAccessException e) {
      // can't call hide api
    } catch (NoSuchMethodException e) {
      // can't call hide api
    }
    return Integer.MAX_VALUE;
  }

  @RequiresApi(Build.VERSION_CODES.R)
  private static class SubscriptionIdApi {

    @DoNotInline
    static int getSubscriptionIdValue(TelephonyManager telephonyManager) {
      return telephonyManager.getSubscriptionId();
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private static class ImeiApi {

    @SuppressLint("MissingPermission")
    @DoNotInline
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @Nullable
    static String getImei(TelephonyManager telephonyManager) {
      return telephonyManager.getImei();
    }
  }

  @RequiresApi(Build.VERSION_CODES.M)
  private static class SlotDeviceIdApi {

    @DoNotInline
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @Nullable
    static String getDeviceIdForSlot(TelephonyManager telephonyManager, int deviceSlotIndex) {
      return telephonyManager.getDeviceId(deviceSlotIndex);
    }
  }
}

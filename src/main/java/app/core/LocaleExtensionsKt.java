/*
 * Exposes the platform layout direction of a locale as a static helper, usable from API 17 on.
 */
package app.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.RequiresApi;

@SuppressLint("ClassVerificationFailure")
public final class LocaleExtensionsKt {
	@RequiresApi(17)
	public static final int getLayoutDirection(@NotNull Locale locale) {
		Intrinsics.checkNotNullParameter(locale, "<this>");
		// Returns the TextUtils direction constant for left-to-right or right-to-left; a null
		// locale is rejected by the check above first.
		int directionFromLocale = TextUtils.getLayoutDirectionFromLocale(locale);
		return directionFromLocale;
	}
}

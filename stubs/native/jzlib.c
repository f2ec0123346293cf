/*
 * Stand-in for libjzlib, which the agent login and OTP screens load (AgentLoginActivity, TwoFactorTokenActivity,
 * authentication/GoogleOTPActivity, rx/agentlogin/GoogleOTPActivity) and whose real form cannot be had. Those
 * classes declare no native method, so loading is all that is asked of it.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

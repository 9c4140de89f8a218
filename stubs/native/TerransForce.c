/*
 * Stand-in for the native game (libTerransForce.so, or its hot-update copy): it receives the SDK
 * results that HeitaoSdkManager.callBack hands it and reports them through android.util.Log,
 * tag "TerransForce", as "callBack <functionId> <result> <desc>".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "TerransForce"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_TerransForce_HeitaoSdkManager_callBack(
        JNIEnv *env, jclass cls, jint functionId, jint result, jstring desc) {
    char text[1024];
    const char *d = desc ? (*env)->GetStringUTFChars(env, desc, NULL) : NULL;
    snprintf(text, sizeof text, "callBack %d %d %s", functionId, result, d ? d : "");
    if (d) (*env)->ReleaseStringUTFChars(env, desc, d);
    report(env, text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_TerransForce_HeitaoSdkManager_updatecallBack(JNIEnv *env, jclass cls) {
    report(env, "updatecallBack");
}

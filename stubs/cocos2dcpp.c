/* Stand-in for the game's native library libcocos2dcpp.so: callBack writes "callBack <true|false> <payId>" through Java's System.out. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alveria_swxz_HDZZ_callBack(JNIEnv *env, jclass cls, jboolean success, jint payId) {
	char line[40];
	snprintf(line, sizeof line, "callBack %s %d", success ? "true" : "false", (int) payId);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

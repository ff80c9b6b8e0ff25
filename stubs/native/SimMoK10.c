/* Stand-in for the native simulation library SimMoK10 that Moca.MoK10Simulator loads (the maker's
   engine, not present here): each native method is handed on to the Java simulator
   com.total.moca.MoKNetSimulator that the MoK10Simulator's id names. Built into target/native by the pom. */
#include <jni.h>
#include <stdio.h>

#define SIM "com/total/moca/MoKNetSimulator"

static jint id(JNIEnv *env, jobject self)
{
	return (*env)->GetIntField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "_Id", "I"));
}

/* the Java simulator of this MoK10Simulator */
static jobject sim(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->FindClass(env, SIM);
	return (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "get", "(I)L" SIM ";"), id(env, self));
}

static jmethodID method(JNIEnv *env, const char *name, const char *sig)
{
	return (*env)->GetMethodID(env, (*env)->FindClass(env, SIM), name, sig);
}

/* a place or a message is named by its number */
static jstring text(JNIEnv *env, jint n)
{
	char s[16];
	snprintf(s, sizeof s, "%d", (int) n);
	return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jobject JNICALL Java_Moca_MoK10Simulator_createFromFile(JNIEnv *env, jclass cls, jstring fileName)
{
	jclass simCls = (*env)->FindClass(env, SIM);
	jint simId = (*env)->CallStaticIntMethod(env, simCls, (*env)->GetStaticMethodID(env, simCls, "open", "(Ljava/lang/String;)I"), fileName);
	if ((*env)->ExceptionCheck(env)) return NULL;
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), simId, 0);
}

JNIEXPORT void JNICALL Java_Moca_MoK10Simulator_finalize(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->FindClass(env, SIM);
	(*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "close", "(I)V"), id(env, self));
}

JNIEXPORT jint JNICALL Java_Moca_MoK10Simulator_getInternalPlace(JNIEnv *env, jobject self, jint placeId)
{
	return (*env)->CallIntMethod(env, sim(env, self), method(env, "getIdxPlace", "(Ljava/lang/String;)I"), text(env, placeId));
}

JNIEXPORT jint JNICALL Java_Moca_MoK10Simulator_getInternalMsg(JNIEnv *env, jobject self, jint msgId)
{
	return (*env)->CallIntMethod(env, sim(env, self), method(env, "getIdxVar", "(Ljava/lang/String;)I"), text(env, msgId));
}

JNIEXPORT jint JNICALL Java_Moca_MoK10Simulator_getPlaceValue(JNIEnv *env, jobject self, jint placeIdx)
{
	return (*env)->CallIntMethod(env, sim(env, self), method(env, "getPlaceValue", "(I)I"), placeIdx);
}

JNIEXPORT jboolean JNICALL Java_Moca_MoK10Simulator_getMsgValue(JNIEnv *env, jobject self, jint varIdx)
{
	return (*env)->CallDoubleMethod(env, sim(env, self), method(env, "getVarValue", "(I)D"), varIdx) != 0;
}

JNIEXPORT jboolean JNICALL Java_Moca_MoK10Simulator_isTrValid(JNIEnv *env, jobject self, jint trIdx)
{
	return (*env)->CallBooleanMethod(env, sim(env, self), method(env, "isTrValid", "(I)Z"), trIdx);
}

JNIEXPORT jint JNICALL Java_Moca_MoK10Simulator_nextInstantaneousTr(JNIEnv *env, jobject self)
{
	return (*env)->CallIntMethod(env, sim(env, self), method(env, "nextInstantaneousTr", "()I"));
}

JNIEXPORT void JNICALL Java_Moca_MoK10Simulator_goInitialState(JNIEnv *env, jobject self)
{
	(*env)->CallVoidMethod(env, sim(env, self), method(env, "goInitialState", "()V"));
}

JNIEXPORT void JNICALL Java_Moca_MoK10Simulator_goForward(JNIEnv *env, jobject self, jint trIdx)
{
	(*env)->CallVoidMethod(env, sim(env, self), method(env, "goForward", "(I)V"), trIdx);
}

JNIEXPORT jboolean JNICALL Java_Moca_MoK10Simulator_goBackward(JNIEnv *env, jobject self, jint steps)
{
	return (*env)->CallBooleanMethod(env, sim(env, self), method(env, "goBackward", "(I)Z"), steps);
}

JNIEXPORT void JNICALL Java_Moca_MoK10Simulator_setOptions(JNIEnv *env, jobject self, jstring option)
{
	(*env)->CallVoidMethod(env, sim(env, self), method(env, "setOptions", "(Ljava/lang/String;)V"), option);
}

JNIEXPORT jint JNICALL Java_Moca_MoK10Simulator_getCurrentCycle(JNIEnv *env, jobject self)
{
	return (*env)->CallIntMethod(env, sim(env, self), method(env, "getCurrentCycle", "()I"));
}

JNIEXPORT jdouble JNICALL Java_Moca_MoK10Simulator_getCurrentTime(JNIEnv *env, jobject self)
{
	return (*env)->CallDoubleMethod(env, sim(env, self), method(env, "getCurrentTime", "()D"));
}

/* Stand-in for the native simulation library SimMoK10 that Moca.MoK10Simulator loads (the maker's
   engine, not present here): creating a simulator from a net file fails with the engine's
   MocaException, which the project shows. Built into target/native by the pom. */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_Moca_MoK10Simulator_createFromFile(JNIEnv *env, jclass cls, jstring fileName)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "com/total/moca/MocaException"),
		"The Moca simulation engine is not present: the simulation cannot be run.");
	return NULL;
}

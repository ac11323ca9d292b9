/* Stand-in for the app's own native library "faxdelib" (loaded by SecurityUtils), which the first
 * commit lacks. Its one function returns an empty string: the value it hides stays hidden. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_de_pridalin_faxdelib_utils_SecurityUtils_getFFP(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

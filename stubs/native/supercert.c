/* Plain stand-in for the app's native supercert library: hands CertUtils an OpenVPN client config whose
 * remote is this machine, a CA certificate made for this machine (no real key or secret), and a test user. */
#include <jni.h>

#define CA_PEM \
    "-----BEGIN CERTIFICATE-----\n" \
    "MIIBhTCCASugAwIBAgIUV2IwwhXzJtzxgSjEWUcSMPJhUAkwCgYIKoZIzj0EAwIw\n" \
    "GDEWMBQGA1UEAwwNTG9jYWwgdGVzdCBDQTAeFw0yNjEyMTgwMTI0MDRaFw0zNjEy\n" \
    "MTUwMTI0MDRaMBgxFjAUBgNVBAMMDUxvY2FsIHRlc3QgQ0EwWTATBgcqhkjOPQIB\n" \
    "BggqhkjOPQMBBwNCAASyqZRDDn0GWszkyB/s/Jlpm3wBXDk5OkZKGYE0oUc8TpJ1\n" \
    "Vt3PL8y4Os4RBQtPVAIi1PpsUNqDEAAubljuV4W/o1MwUTAdBgNVHQ4EFgQUj5aA\n" \
    "V3RJCjyrCQRClIxa+RGB8XIwHwYDVR0jBBgwFoAUj5aAV3RJCjyrCQRClIxa+RGB\n" \
    "8XIwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiB7EHBEuy+8W7g7\n" \
    "LoJBJ9UtOmNI3afu5lTwXyddCMoCawIhAPC/3knZsH1esWRzkO5O/Jl8Loe9mKzF\n" \
    "hdAEMhc0gYP4\n" \
    "-----END CERTIFICATE-----\n"

static const char *OPEN_CONFIG =
    "client\n"
    "dev tun\n"
    "proto udp\n"
    "remote 127.0.0.1 11194\n"
    "connect-timeout 10\n"
    "<ca>\n"
    CA_PEM
    "</ca>\n";

static const char *IKEV2_CA = CA_PEM;

JNIEXPORT jstring JNICALL Java_com_ixdevo_hubpro_CertUtils_openCertFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, OPEN_CONFIG);
}

JNIEXPORT jstring JNICALL Java_com_ixdevo_hubpro_CertUtils_ikev2CertFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, IKEV2_CA);
}

JNIEXPORT jstring JNICALL Java_com_ixdevo_hubpro_CertUtils_ikev2UserNameFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "test-user");
}

JNIEXPORT jstring JNICALL Java_com_ixdevo_hubpro_CertUtils_ikev2PasswordFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "test-password");
}

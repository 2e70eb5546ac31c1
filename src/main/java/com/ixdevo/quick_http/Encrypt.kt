/*
 * Marks Retrofit methods for EncryptInterceptor; runtime retention lets reflection see it, and a
 * value of false opts out.
 */
package com.ixdevo.quick_http

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encrypt(val value: Boolean = true)

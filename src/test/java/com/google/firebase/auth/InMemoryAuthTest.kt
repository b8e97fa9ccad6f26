package com.google.firebase.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Auth stand-in: accounts in memory with the service's errors. */
@RunWith(RobolectricTestRunner::class)
class InMemoryAuthTest {
    private val auth = FirebaseAuth.getInstance()

    @Test
    fun signUpSignInAndTheErrorsCallersHandle() {
        val created = auth.createUserWithEmailAndPassword("owner@shop.test", "secret1")
        assertTrue(created.isSuccessful)
        assertEquals("owner@shop.test", auth.currentUser!!.email)
        auth.signOut()
        assertNull(auth.currentUser)

        val taken = auth.createUserWithEmailAndPassword("owner@shop.test", "secret2").exception
        assertEquals("ERROR_EMAIL_ALREADY_IN_USE", (taken as FirebaseAuthUserCollisionException).errorCode)
        val weak = auth.createUserWithEmailAndPassword("new@shop.test", "123").exception
        assertTrue(weak is FirebaseAuthWeakPasswordException)
        val wrong = auth.signInWithEmailAndPassword("owner@shop.test", "nope").exception
        assertEquals("ERROR_WRONG_PASSWORD", (wrong as FirebaseAuthInvalidCredentialsException).errorCode)
        val unknown = auth.signInWithEmailAndPassword("nobody@shop.test", "secret1").exception
        assertTrue(unknown is FirebaseAuthInvalidUserException)

        assertTrue(auth.signInWithEmailAndPassword("owner@shop.test", "secret1").isSuccessful)
        assertTrue(auth.sendPasswordResetEmail("owner@shop.test").isSuccessful)
        assertTrue(auth.sendPasswordResetEmail("nobody@shop.test").exception is FirebaseAuthInvalidUserException)
    }
}

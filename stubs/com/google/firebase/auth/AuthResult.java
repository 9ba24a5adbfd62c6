// Stand-in for Firebase Auth (see FirebaseAuth): the result of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}

package com.google.firebase.auth;

// Stand-in for Firebase Auth (see FirebaseAuth): the result of a successful sign-in.

public interface AuthResult {
}

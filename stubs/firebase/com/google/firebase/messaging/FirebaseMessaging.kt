// Stand-in of Firebase Cloud Messaging (its servers and keys can't be had here): it hands out a
// push token made on this machine, so that sign-in can register the device with the app's server.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val localToken = "local-" + UUID.randomUUID()

    val token: Task<String>
        get() = Tasks.forResult(localToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}

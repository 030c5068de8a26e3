/*
 * Signs a user in: the screen keeps the typed login, password and role switch, hands them to
 * LoginViewModel, and reacts to its uiState. The view model's isSuccess triggers navigation,
 * isLoading disables the button and shows a spinner, and error is shown under the fields. The
 * route after success comes from the switch position, not from anything the server returns here.
 */
package ru.pelritor.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ru.pelritor.app.ui.navigation.Routes
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/**
 * Sign-in: a consultant with e-mail and password, or, with the switch on, a client with login and
 * password. Success opens the role's start screen and drops the sign-in from the back stack.
 */
@Composable
fun LoginScreen(navController: NavController, viewModel: LoginViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the fields and the switch across configuration changes, so a
    // half-typed form survives a rotation.
    var login by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var isClientMode by rememberSaveable { mutableStateOf(false) }

    // Keyed on isSuccess, the effect runs again only when that value flips; a false value does
    // nothing, and true navigates once.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) {
            // isClientMode is read at navigation time, so the switch position at success picks
            // client questionnaires or the dashboard.
            navController.navigate(if (isClientMode) Routes.CLIENT_QUESTIONNAIRES else Routes.DASHBOARD) {
                popUpTo(Routes.LOGIN) { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Вход", style = MaterialTheme.typography.headlineMedium, color = textPrimary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Я клиент", color = textSecondary, modifier = Modifier.weight(1f))
            // Toggling the mode clears the view model's error, so a message from the other kind of
            // sign-in is not left showing.
            Switch(checked = isClientMode, onCheckedChange = { isClientMode = it; viewModel.clearError() })
        }
        OutlinedTextField(
            value = login,
            onValueChange = { login = it },
            label = { Text(if (isClientMode) "Логин" else "Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isClientMode) KeyboardType.Text else KeyboardType.Email
            ),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Пароль") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        uiState.error?.let { Text(it, color = coralAccent) }
        Button(
            onClick = { viewModel.login(login.trim(), password, isClientMode) },
            enabled = !uiState.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            // While loading, the spinner sits before the label inside the button, drawn in the
            // background colour so it shows on the button.
            if (uiState.isLoading) {
                CircularProgressIndicator(Modifier.size(18.dp), color = backgroundWarm, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
            }
            Text("Войти")
        }
    }
}

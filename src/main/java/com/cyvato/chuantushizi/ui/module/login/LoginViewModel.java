package com.cyvato.chuantushizi.ui.module.login;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import app.login.ErrorDialogContent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds no state of its own; the static helper takes the model as a parameter but never reads it.
 */
@StabilityInferred(parameters = 0)
public final class LoginViewModel extends ViewModel {
    // Hands the error over to the main dispatcher.
    public static final Object reportErrorOnMain(LoginViewModel model, Throwable th, Continuation<? super Unit> continuation) {
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new ErrorDialogContent(th, null), continuation);
        // Passes the suspension marker through so the caller suspends; once withContext completes,
        // the result is always Unit.
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }
}

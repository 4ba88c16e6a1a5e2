/*
 * Rebuilds the list of saved signatures inside a coroutine. It looks for a Signs folder under the
 * external files directory, decodes each file there into a bitmap in descending name order, and
 * publishes the path and bitmap pairs to the SignViewModel's state holder. The invoke method
 * always runs a fresh copy made by create, bound to the same view model, with Unit as the resumed
 * value.
 */
package app.editor.async;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.compose.runtime.MutableState;

import com.cyvato.chuantushizi.ScanKingApp;
import com.cyvato.chuantushizi.ui.module.editor.SignViewModel;

import java.io.File;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cyvato.chuantushizi.ui.module.editor.SignViewModel$refreshSigns$1", f = "SignViewModel.kt", l = {}, m = "invokeSuspend")
public final class SignRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignViewModel model;

    public SignRefreshCoroutine(SignViewModel signViewModel, Continuation<? super SignRefreshCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.model = signViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SignRefreshCoroutine(this.model, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SignRefreshCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            StringBuilder pathBuilder = new StringBuilder();
            Context context = ScanKingApp.instance;
            File externalFilesDir = context.getExternalFilesDir(null);
            // If getExternalFilesDir returns null, the text null is appended, so the path becomes
            // null/Signs.
            String signsDir = pathBuilder.append(externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null).append(File.separator).append("Signs").toString();
            File dir = new File(signsDir);
            // When no such directory exists, the state holder is left unchanged.
            if (dir.isDirectory()) {
                // An empty or unreadable directory leads to null being published instead of an
                // empty list.
                ArrayList signs = new ArrayList();
                String[] names = dir.list();
                if (names != null) {
                    // With files a.png and b.png, the b.png entry comes first.
                    for (String name : ArraysKt.sortedWith(names, new SignNameComparator<String>())) {
                        String path = new StringBuilder().append(signsDir).append(File.separator).append(name).toString();
                        // decodeFile gives null for a file it cannot decode, and such pairs are
                        // still added.
                        signs.add(new Pair(path, BitmapFactory.decodeFile(path)));
                    }
                }
                ((MutableState) this.model.getStateHolder()).setValue(!signs.isEmpty() ? signs : null);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from getCanonicalPath) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

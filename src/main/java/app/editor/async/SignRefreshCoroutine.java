package app.editor.async;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.compose.runtime.MutableState;

import com.cyvato.chuantushizi.ScanKingApp;
import com.cyvato.chuantushizi.ui.module.editor.SignViewModel;

import java.io.File;
import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

/**
 * Reloads the saved signature images from the app's external Signs folder into the view model
 * state.
 */
@m5.e(c = "com.cyvato.chuantushizi.ui.module.editor.SignViewModel$refreshSigns$1", f = "SignViewModel.kt", l = {}, m = "invokeSuspend")
public final class SignRefreshCoroutine extends m5.i_2 implements r5.p_2 {
    public final SignViewModel model;

    public SignRefreshCoroutine(SignViewModel signViewModel, k5.d<? super SignRefreshCoroutine> continuation) {
        super(2, (k5.d) continuation);
        this.model = signViewModel;
    }

    @Override
    public final k5.d<g5.s_2> create(Object obj, k5.d<?> continuation) {
        return (k5.d<g5.s_2>) (k5.d) new SignRefreshCoroutine(this.model, (k5.d) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SignRefreshCoroutine) (Object) create((CoroutineScope) obj, (k5.d) obj2)).invokeSuspend(g5.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            a2.j_2.e0(obj);
            StringBuilder builder = new StringBuilder();
            ScanKingApp app = ScanKingApp.instance;
            Context context = ScanKingApp.Companion.getContext();
            // Returns null when external storage is unavailable; the path is then built from the
            // text "null".
            File externalFilesDir = context.getExternalFilesDir(null);
            String str = a4.j_2.l(builder.append(externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null), File.separator, "Signs");
            File file = new File(str);
            // If the folder is missing, the state is left unchanged rather than cleared.
            if (file.isDirectory()) {
                ArrayList arrayList = new ArrayList();
                String[] list = file.list();
                // list() returns null on an I/O error; this is treated like an empty folder.
                if (list != null) {
                    for (String str2 : h5.p_2.v0(list, new SignNameComparator<>())) {
                        String str3 = a4.j_2.l(android.support.v4.media.d.f(str), File.separator, str2);
                        // decodeFile returns null for files it cannot decode, so such entries hold
                        // a null bitmap.
                        arrayList.add(new g5.k_2(str3, BitmapFactory.decodeFile(str3)));
                    }
                }
                ((MutableState) this.model.stateHolder.getValue()).setValue(!arrayList.isEmpty() ? arrayList : null);
            }
            return g5.s_2.a;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from getCanonicalPath) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package scratchinstall;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.app.ui.install.BoxInstallActivity;
import com.zenvolix.app.ui.install.select.BoxInstallSelectFragment;
import com.zenvolix.app.ui.local.LocalAppActivity;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InstallScratchTest {
    void waitFor(java.util.function.BooleanSupplier c) throws Exception {
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
    }

    void addApp(String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.name = label;
        p.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void local() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.beta", "Beta");
        LocalAppActivity a = Robolectric.buildActivity(LocalAppActivity.class).setup().get();
        waitFor(() -> a.getAdapter().getAdapterItemCount() > 0);
        System.out.println("items " + a.getAdapter().getAdapterItemCount() + " " + a.getAdapter().getAdapterItem(0).getPackageName());
        for (int i = 0; i < a.getAdapter().getAdapterItemCount(); i++) System.out.println(" - " + a.getAdapter().getAdapterItem(i).getLabel() + " " + a.getAdapter().getAdapterItem(i).getPackageName());
        System.out.println("stateView vis " + a.getBinding().stateView.getVisibility());
        a.getBinding().searchView.c(true);
        a.getBinding().searchView.searchEditText.setText("bet");
        waitFor(() -> a.getAdapter().getAdapterItemCount() == 1);
        System.out.println("filtered " + a.getAdapter().getAdapterItemCount() + " " + a.getAdapter().getAdapterItem(0).getLabel());
        a.onBackPressed();
        waitFor(() -> a.getAdapter().getAdapterItemCount() > 1);
        System.out.println("unfiltered " + a.getAdapter().getAdapterItemCount() + " open=" + a.getBinding().searchView.b_4);
        // selection
        a.getBinding().fab.performClick();
        System.out.println("selectable " + a.getSelectionHelper().isSelectable() + " title " + a.getToolbar().getTitle());
        RecyclerView rv = a.getBinding().recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        System.out.println("children " + rv.getChildCount());
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        System.out.println("title " + a.getToolbar().getTitle() + " selected " + a.getSelectionHelper().getSelectedItems().size());
        a.getBinding().fab.performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("next " + next + " " + next.getStringArrayListExtra("pkgList"));
        a.onBackPressed();
        System.out.println("after back selectable " + a.getSelectionHelper().isSelectable() + " title " + a.getToolbar().getTitle());
        rv.getChildAt(0).performClick();
        Intent single = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("single " + single.getStringArrayListExtra("pkgList"));
        Shadows.shadowOf(a).receiveResult(single, -1, new Intent().putExtra(unnamed.InstallResult.EXTRA_RESULT, true));
        System.out.println("finishing " + a.isFinishing());
    }

    @Test
    public void installList() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.beta", "Beta");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxInstallActivity.class)
                .putStringArrayListExtra("pkgList", new ArrayList<>(Arrays.asList("com.example.alpha", "com.example.beta")));
        BoxInstallActivity a = Robolectric.buildActivity(BoxInstallActivity.class, i).setup().get();
        BoxInstallSelectFragment f = (BoxInstallSelectFragment) a.getSupportFragmentManager().findFragmentById(space.dualmeta32.R.id.fragmentContainer);
        waitFor(() -> f.getSelectAdapter().getAdapterItemCount() > 0);
        System.out.println("users " + f.getSelectAdapter().getAdapterItemCount() + " fab vis " + f.getBinding().fab.getVisibility()
                + " apps shown " + ((com.mikepenz.fastadapter.adapters.FastItemAdapter) f.emptyAdapter.getValue()).getAdapterItemCount());
        int u = FCore.Companion.get().getUsers().get(0).getId();
        f.getSelectionHelper().select(0);
        System.out.println("selected " + f.selectedUsers + " fab vis " + f.getBinding().fab.getVisibility());
        f.getBinding().fab.performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> Shadows.shadowOf(a).getResultIntent() != null);
        View pv = a.getSupportFragmentManager().findFragmentById(space.dualmeta32.R.id.fragmentContainer).requireView();
        System.out.println("progress: " + ((android.widget.TextView) pv.findViewById(space.dualmeta32.R.id.progressText)).getText());
        System.out.println("result " + Shadows.shadowOf(a).getResultCode() + " " + Shadows.shadowOf(a).getResultIntent().getBooleanExtra(unnamed.InstallResult.EXTRA_RESULT, false));
        System.out.println("installed alpha " + FCore.Companion.get().isInstalled("com.example.alpha", u) + " beta " + FCore.Companion.get().isInstalled("com.example.beta", u));
    }

    @Test
    public void empty() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxInstallActivity.class).putStringArrayListExtra("pkgList", new ArrayList<>());
        BoxInstallActivity a = Robolectric.buildActivity(BoxInstallActivity.class, i).setup().get();
        waitFor(a::isFinishing);
        System.out.println("empty toast " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing());
    }

    @Test
    public void badApk() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.apk");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write("not an apk".getBytes()); }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxInstallActivity.class).putExtra("apkUri", Uri.fromFile(f));
        BoxInstallActivity a = Robolectric.buildActivity(BoxInstallActivity.class, i).setup().get();
        waitFor(a::isFinishing);
        System.out.println("bad toast " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing());
    }

    @Test
    public void goodApk() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "good.apk");
        java.nio.file.Files.copy(new File(System.getProperty("apk")).toPath(), f.toPath());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxInstallActivity.class).putExtra("apkUri", Uri.fromFile(f));
        BoxInstallActivity a = Robolectric.buildActivity(BoxInstallActivity.class, i).setup().get();
        BoxInstallSelectFragment fr = (BoxInstallSelectFragment) a.getSupportFragmentManager().findFragmentById(space.dualmeta32.R.id.fragmentContainer);
        waitFor(() -> fr.getSelectAdapter().getAdapterItemCount() > 0 || a.isFinishing());
        System.out.println("apk users " + fr.getSelectAdapter().getAdapterItemCount() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}

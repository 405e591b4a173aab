/*
 * Checks under Robolectric that the launcher intent resolves to MainActivity, and that
 * MainActivity opens with the login layout visible and the register layout gone. A second test
 * inflates each generated view binding against the app theme. No server or network is involved;
 * both tests use only the manifest, layouts and resources.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.smart.databinding.ActivityContronlViewBinding;
import com.example.smart.databinding.ActivityCountManageBinding;
import com.example.smart.databinding.ActivityMainBinding;
import com.example.smart.databinding.ActivityModifypassBinding;
import com.example.smart.databinding.ActivityPayMarkBinding;
import com.example.smart.databinding.ActivityProductCheckBinding;
import com.example.smart.databinding.ActivityProductSubmitBinding;
import com.example.smart.databinding.CountManageOrderListBinding;
import com.example.smart.databinding.CountmanageDialogUpdateBinding;
import com.example.smart.databinding.DialogOrderDetailsBinding;
import com.example.smart.databinding.GridItemLayoutBinding;
import com.example.smart.databinding.ItemOrderBinding;
import com.example.smart.databinding.ModifyPasswordBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityOnItsLoginLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the launcher activity from the manifest and returns null
        // when none is declared; the next line then fails with NullPointerException rather than an
        // assertion message.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is started from the launch intent itself, so it gets the same extras and
        // flags as a start from the launcher.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register_layout).getVisibility());
    }

    // Each binding finds every view it names, with its type, or throws
    @Test
    public void everyBindingInflatesItsLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set on the context before inflating, because layouts that use theme
        // attributes need one to resolve them.
        context.setTheme(R.style.Theme_Smart);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Thirteen bindings are covered, one line each; a new layout is not checked here until a
        // line for its binding is added.
        assertNotNull(ActivityContronlViewBinding.inflate(inflater).gridView);
        assertNotNull(ActivityCountManageBinding.inflate(inflater).recyclerViewCountMagage);
        assertNotNull(ActivityMainBinding.inflate(inflater).registerLayout);
        assertNotNull(ActivityModifypassBinding.inflate(inflater).modifyPassword);
        assertNotNull(ActivityPayMarkBinding.inflate(inflater).recyclerView);
        assertNotNull(ActivityProductCheckBinding.inflate(inflater).table);
        assertNotNull(ActivityProductSubmitBinding.inflate(inflater).zxingBarcodeScanner);
        assertNotNull(CountManageOrderListBinding.inflate(inflater).createdDate);
        assertNotNull(CountmanageDialogUpdateBinding.inflate(inflater).spinnerProperty);
        assertNotNull(DialogOrderDetailsBinding.inflate(inflater).deliveryStatusSpinner);
        assertNotNull(GridItemLayoutBinding.inflate(inflater).gridViewButton);
        assertNotNull(ItemOrderBinding.inflate(inflater).orderNoTextView);
        assertNotNull(ModifyPasswordBinding.inflate(inflater).showNotice);
    }
}

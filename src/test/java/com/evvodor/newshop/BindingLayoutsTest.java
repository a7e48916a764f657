/*
 * Inflates each binding class once under Robolectric with the app theme, so a layout edit that
 * breaks a binding fails here instead of on a device. The login and picture-item layouts are also
 * checked for the initial visibility and text that their screens rely on before any code changes
 * them.
 */
package com.evvodor.newshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.evvodor.newshop.databinding.ActivityLoginBinding;
import com.evvodor.newshop.databinding.ActivityLoginZhengceDialogBinding;
import com.evvodor.newshop.databinding.ActivityMainBinding;
import com.evvodor.newshop.databinding.ActivityMainDialogBinding;
import com.evvodor.newshop.databinding.ActivityMainDingdanxiangqingItemBinding;
import com.evvodor.newshop.databinding.ActivityMeetingListDialogBinding;
import com.evvodor.newshop.databinding.ActivityMeetingListDialogItemBinding;
import com.evvodor.newshop.databinding.DialogUpdateLayoutBinding;
import com.evvodor.newshop.databinding.FragmentMainBinding;
import com.evvodor.newshop.databinding.FragmentMainItemBinding;
import com.evvodor.newshop.databinding.FragmentMineBinding;
import com.evvodor.newshop.databinding.FragmentPhotoLayoutBinding;
import com.evvodor.newshop.databinding.ItemPictureBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each hand-written binding finds every view it binds, of its type, under a root of its type
 * (bind throws otherwise), and the layouts start in the state their code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // Wrapping the application in AppTheme gives the theme attributes in these layouts the
        // same values they have in the running app.
        LayoutInflater in = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        // A failing bind would throw out of inflate, so reaching each assertion already shows that
        // the layout and binding agree.
        assertNotNull(ActivityMainBinding.inflate(in).getRoot());
        assertNotNull(ActivityMainDialogBinding.inflate(in).getRoot());
        assertNotNull(DialogUpdateLayoutBinding.inflate(in).getRoot());
        assertNotNull(ActivityLoginZhengceDialogBinding.inflate(in).getRoot());
        assertNotNull(FragmentMineBinding.inflate(in).getRoot());
        assertNotNull(FragmentPhotoLayoutBinding.inflate(in).getRoot());
        assertNotNull(FragmentMainBinding.inflate(in).getRoot());
        assertNotNull(FragmentMainItemBinding.inflate(in).getRoot());
        assertNotNull(ActivityMainDingdanxiangqingItemBinding.inflate(in).getRoot());
        assertNotNull(ActivityMeetingListDialogBinding.inflate(in).getRoot());
        assertNotNull(ActivityMeetingListDialogItemBinding.inflate(in).getRoot());

        // login starts in SMS mode with the agreement unticked
        ActivityLoginBinding login = ActivityLoginBinding.inflate(in);
        // In the initial state the password row is hidden, the code row is shown, and the
        // agreement tick mark stays hidden.
        assertEquals(View.GONE, login.loginPsdLin.getVisibility());
        assertEquals(View.VISIBLE, login.loginYanzhengLin.getVisibility());
        assertEquals(View.GONE, login.loginXieyiOk.getVisibility());
        // The toggle label offers the other mode, password login, while the SMS form is showing.
        assertEquals("密码登录", login.loginLoginTv.getText().toString());

        // the remove button shows only on picked pictures, which set it visible
        ItemPictureBinding picture = ItemPictureBinding.inflate(in);
        assertEquals(View.GONE, picture.pictureItemClose.getVisibility());
    }
}

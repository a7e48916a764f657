package com.evvodor.newshop;

import android.graphics.*;
import android.view.*;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzScratchRender {
    @Test public void render() throws Exception {
        LayoutInflater in = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int[] ls = {R.layout.activity_login, R.layout.fragment_main, R.layout.fragment_mine, R.layout.activity_goumailibao2, R.layout.activity_dingdanxiangqing, R.layout.activity_main_dialog, R.layout.activity_ask_goumai, R.layout.activity_main};
        String[] ns = {"login", "main", "mine", "goumai", "xiangqing", "maindialog", "ask", "activitymain"};
        for (int i = 0; i < ls.length; i++) {
            FrameLayout host = new FrameLayout(in.getContext());
            host.setBackgroundColor(Color.LTGRAY);
            View v = in.inflate(ls[i], host, true);
            if (i == 4) { v.findViewById(R.id.dingdanxiangqing_all_lin).setVisibility(View.VISIBLE); v.findViewById(R.id.order_quzhifu).setVisibility(View.VISIBLE); v.findViewById(R.id.dingdanxiangqing_status).setVisibility(View.VISIBLE);}
            host.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            host.layout(0, 0, 480, 800);
            Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            host.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("/tmp/res-" + ns[i] + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        }
    }
}

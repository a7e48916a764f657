/*
 * Shows a confirmation page after a shop application. The buy_goods extra, a JSON array of objects
 * with a name and a quantity, becomes one "name × num" line per item. The order button opens order
 * details for the order_id stored in shared preferences, not one passed as an intent extra. The
 * home button starts the main screen in a fresh task.
 */
package com.evvodor.newshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import qiu.niorgai.StatusBarCompat;

/**
 * Shown after the shop application: it is under review; lists the gift packs of the buy_goods
 * extra and opens the new order (prefs order_id) or the main screen.
 */
public class XiangQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView goods, order, home;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        goods = findViewById(R.id.xiangqing_goods);
        order = findViewById(R.id.xiangqing_order);
        home = findViewById(R.id.xiangqing_home);
        back.setOnClickListener(this);
        order.setOnClickListener(this);
        home.setOnClickListener(this);

        StringBuilder text = new StringBuilder();
        String buy_goods = getIntent().getStringExtra("buy_goods");
        if (!TextUtils.isEmpty(buy_goods)) {
            try {
                // Example: [{"good_name":"A","num":2},{"good_name":"B","num":1}] gives "A × 2\nB ×
                // 1\n", and the final trim drops the last newline.
                JsonArray array = JsonParser.parseString(buy_goods).getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject item = element.getAsJsonObject();
                    text.append(item.get("good_name").getAsString()).append(" × ")
                            .append(item.get("num").getAsString()).append("\n");
                }
            } catch (Exception e) {
                // Malformed input, such as a value that is not an array or an item missing
                // good_name, clears the lines already appended, so no partial list shows and the
                // text ends up empty.
                text.setLength(0);
            }
        }
        goods.setText(text.toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.xiangqing_order:
                Intent t = new Intent(this, DingDanXiangQingActivity.class);
                t.putExtra("order_id", shared.getString("order_id", ""));
                startActivity(t);
                break;
            case R.id.xiangqing_home:
                // The application form stays below this screen otherwise.
                Intent main = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task before
                // MainActivity starts, so back cannot return here.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
                finish();
                break;
        }
    }
}

package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.samsung.knoxkm.R;

/**
 * Lists the open-source libraries the app ships, with their licences.
 */
public class LicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                gotoMain();
                break;

            default:
                break;
        }
    }

    /**
     * MainActivity finished itself when opening this screen, so back starts a fresh MainActivity.
     */
    @Override
    public void onBackPressed() {
        gotoMain();
    }

    public void gotoMain() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }
}

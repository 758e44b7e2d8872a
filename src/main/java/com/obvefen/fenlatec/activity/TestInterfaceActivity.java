/*
 * Builds a debug screen in code, with buttons that each point the shared API host fields at a
 * chosen server and then open a screen. The ApiHosts fields are static and are set before
 * navigating, so later requests in the process use the chosen host. Three buttons go through
 * gotoIndex, which marks test mode on SplashActivity and starts the normal launch flow again. The
 * other buttons open the cinema ticket screen or the image recognition screen directly, or launch
 * another installed app by its package name.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvefen.fenlatec.constants.ApiHosts;

public class TestInterfaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // create the layout
        LinearLayout linearLayout = new LinearLayout(this);
        // The layout fills the window and stacks the buttons vertically in the centre.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        Button btnOpenCinemaTicket = new Button(this);
        btnOpenCinemaTicket.setText("http://192.168.33.110:8080/");
        btnOpenCinemaTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.HOST_URL = "http://192.168.33.10:17581/";
                // Opens the ticket screen with a fixed id argument and does not finish, so Back
                // returns to this test screen.
                CinemaTicketActivity.start(TestInterfaceActivity.this, "199602");

            }
        });
        linearLayout.addView(btnOpenCinemaTicket);

        // and put a button
        Button btnOpenTestDev = new Button(this);
        btnOpenTestDev.setText("DEV平台");
        btnOpenTestDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.HOST_URL = "http://192.168.33.10:17581/";
                // Sets both the API host and the share host before restarting the launch flow.
                ApiHosts.HOST_URL_SHARE = "http://192.168.33.10:17661/";
                gotoIndex();
            }
        });
        linearLayout.addView(btnOpenTestDev);



        // and put a button
        Button btnOpenTestA = new Button(this);
        btnOpenTestA.setText("A平台");
        btnOpenTestA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 地址更换
                ApiHosts.HOST_URL = "http://appapi-a.cinema-app.example/";
                // Both host fields are replaced so that API and share requests go to the same
                // platform.
                ApiHosts.HOST_URL_SHARE = "http://shareapi-a.cinema-app.example/";
                gotoIndex();
            }
        });
        linearLayout.addView(btnOpenTestA);


        // and put a button
        Button btnOpenTestG = new Button(this);
        btnOpenTestG.setText("G平台");
        btnOpenTestG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 地址更换
                ApiHosts.HOST_URL = "http://appapi.cinema-app.example/";
                ApiHosts.HOST_URL_SHARE = "http://shareapi-a.cinema-app.example/";
                gotoIndex();
            }
        });
        linearLayout.addView(btnOpenTestG);


        // and put a button
        Button btnOpenImgRecognition = new Button(this);
        btnOpenImgRecognition.setText("图像识别");
        btnOpenImgRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 地址更换
                ApiHosts.HOST_URL = "http://192.168.33.10:17564/";
                // 进入页面
                Intent intent = new Intent(TestInterfaceActivity.this, ImageRecognitionActivity.class);
                startActivity(intent);
                // Finishes so Back from the image recognition screen does not return here.
                finish();
            }
        });
        linearLayout.addView(btnOpenImgRecognition);

        // and put a button
        Button btnOpenWx = new Button(this);
        btnOpenWx.setText("启动微信");
        btnOpenWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动微信
                try {
                    ApiHosts.HOST_URL = "http://192.168.33.10:17581/";
                    ApiHosts.HOST_URL_SHARE = "http://192.168.33.10:17661/";
                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // and startActivity then throws; the catch prints the exception and the screen
                    // stays open.
                    Intent wx = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(wx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout.addView(btnOpenWx);

        // set the layout view
        setContentView(linearLayout);
    }

    /**
     * Sets test mode, restarts the splash flow so the chosen hosts apply from the first screen,
     * and finishes this screen.
     */
    private void gotoIndex() {
        // 打开测试api
        SplashActivity.isOpenTestApi = true;
        startActivity(new Intent(this, SplashActivity.class));
        this.finish();
    }
}

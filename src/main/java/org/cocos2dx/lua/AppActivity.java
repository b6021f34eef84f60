/*
 * Activity of the Cocos2d-x Lua app: on create it builds the ChannelUS channel, initialises its
 * SDK and registers this activity and the channel with SdkHelper, then forwards each lifecycle
 * event and every activity result to the channel. CustomerService also receives resume, stop and
 * destroy.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.seltarel.channel.ChannelUS;
import com.seltarel.cocos.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: sets up the channel for the Lua bridge and forwards its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

    private ChannelUS mChannel;
    private CustomerService mCustomerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mChannel has to exist before onStart and the later callbacks, which use it without a
        // null check.
        mChannel = new ChannelUS();
        mChannel.initSdk(this);
        SdkHelper.setContext(this);
        SdkHelper.setChannel(mChannel);
        mChannel.onCreate(savedInstanceState);
        mCustomerService = new CustomerService(this);
        // The AppsFlyer instance is created with this activity and not stored in any field.
        new AppsFlyer(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mChannel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChannel.onResume();
        mCustomerService.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChannel.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mChannel.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChannel.onStop();
        mCustomerService.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChannel.onDestroy();
        mCustomerService.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result reaches the channel after the superclass has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        mChannel.onActivityResult(requestCode, resultCode, data);
    }
}

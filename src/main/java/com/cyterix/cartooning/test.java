/*
 * Sets up a social-sharing controller from the Umeng social SDK when the activity starts. The
 * controller is limited to a chosen set of share platforms, has sign-on turned on for some of
 * them, and gets a listener that shows a toast when a share begins. onCreate sets the order:
 * setSocialConfig must run first because it creates mController, which deleteOauth,
 * registerListener and the later lifecycle callbacks all use. onActivityResult passes sign-on
 * results to the handler registered for that request code, and onDestroy unregisters the same
 * listener instance that onCreate registered. A separate share method builds a filtered system
 * chooser for sending one image file.
 */
package com.cyterix.cartooning;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class test extends Activity
{

    /**
     * Key under which setSocialConfig requests the social service from UMServiceFactory.
     */
    public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * Stays null until setSocialConfig runs; every other method here dereferences it, so none of
     * them may run before onCreate.
     */
    private UMSocialService mController = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK looks up the sign-on handler registered under this request code; a null result
        // means the result belongs to some other request, and nothing is forwarded.
        UMSsoHandler sso = mController.getConfig().getSsoHandler(requestCode);

        if (sso != null)
        {
            sso.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    String appID = "YOUR_WEIXIN_APP_ID";

    String contentUrl = "http://www.umeng.com/social";

    /**
     * Stores this activity as mContext first, because the toast listener and deleteOauth both read
     * it, then creates and configures the controller.
     */
    private void setSocialConfig()
    {
        mContext = this;

        mController = UMServiceFactory.getUMSocialService(DESCRIPTOR,
                RequestType.SOCIAL);

        mController.getConfig().removePlatform(
                SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);//去除豆瓣、邮件和短信

        mController.getConfig().supportWXCirclePlatform(this,
                appID, contentUrl);

        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN,
                SHARE_MEDIA.YIXIN,
                SHARE_MEDIA.TENCENT);// 设置支持的平台
        // openSSO turns on the sign-on switches and setSso then adds the handlers;
        // onActivityResult can only route results to handlers added here.
        openSSO();
        setSso();
    }

    private void setSso()
    { // 把相关的SSOHandler 添加到 controller中。
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        mController.getConfig().setSsoHandler(new QZoneSsoHandler(test.this));
    }

    private void openSSO()
    {
        // 打开QQ空间、新浪微博和腾讯微博的SSO开关
        mController.getConfig().openQQZoneSso();
        mController.getConfig().openSinaSso();
        mController.getConfig().openTencentWBSso();
    }

    /**
     * Passes mContext, so it relies on setSocialConfig having already assigned it; both callbacks
     * of the listener are empty, so the outcome is not reported.
     */
    private void deleteOauth()
    {
        mController.deleteOauth(mContext, SHARE_MEDIA.RENREN,
                new SocializeListeners.SocializeClientListener()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity)
                    {
                    }
                });
    }

    private Button click;

    private Context mContext;

    private SocializeListeners.SnsPostListener mSnsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before deleteOauth and registerListener, since both go through mController.
        setSocialConfig();
        deleteOauth();
        setContentView(R.layout.test);

        click = (Button) findViewById(R.id.click);
        click.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // Creates mSnsListener so that the instance registered on the next line is non-null and is
        // the same one onDestroy later unregisters.
        initCallbackListeners();
        mController.registerListener(mSnsListener); // 注册分享结果的responseListner

    };

    /**
     * The onStart toast uses mContext, which setSocialConfig assigned before this runs.
     */
    private void initCallbackListeners()
    {
        mSnsListener = new SocializeListeners.SnsPostListener()
        {
            @Override
            public void onStart()
            {
                Toast.makeText(mContext, "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int status,
                    SocializeEntity entity)
            {
            }

        };
    };

    /**
     * Builds one send Intent per installed image-send activity that passes a name test, attaches
     * the file at path as EXTRA_STREAM, and shows them all in one chooser.
     */
    private void share(String path)
    {

        List<ResolveInfo> resInfos;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        resInfos = getPackageManager().queryIntentActivities(intent, 0);// 用PackageManager获取符合上面intent的activity列表。
        if (!resInfos.isEmpty())
        {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfos)
            {
                // A fresh Intent for each resolved activity, so a package or component set for one
                // target does not carry over to the next.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                // 获取activity信息
                ActivityInfo ai = info.activityInfo;
                // Substring match on either the package or the activity class name; for example, a
                // package named "com.example.weiboapp" passes through "weibo", and the "gm" test
                // passes any name that contains those two letters.
                if (ai.packageName.contains("renren")
                        || ai.name.contains("renren")
                        || ai.packageName.contains("weibo")
                        || ai.name.contains("weibo")
                        || ai.packageName.contains("gm")
                        || ai.name.contains("gm")
                        || ai.packageName.contains("instagram")
                        || ai.name.contains("instagram"))
                {
                    i.setPackage(ai.packageName);
                    i.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(path)));
                    targetShareIntents.add(i);
                }

                // This branch and the next pin the Intent to one exact component rather than to a
                // package, so the chooser entry opens that specific activity.
                if (ai.packageName.contains("tencent")
                        && ai.name.contains("ShareImgUI"))
                {
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI");
                    i.setComponent(comp);
                    i.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(path)));
                    targetShareIntents.add(i);
                }

                if (ai.packageName.contains("tencent")
                        && ai.name.contains("ShareToTimeLineUI"))
                {
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    i.setComponent(comp);
                    i.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(path)));
                    targetShareIntents.add(i);
                }
            }

            // If nothing matched, the method returns without showing any UI.
            if (targetShareIntents.isEmpty())
            {
                return;
            }
            // The first matched Intent becomes the chooser's main target and is removed from the
            // list so it is not shown twice. For example, three matches give one main target plus
            // two initial intents.
            Intent chooserIntent = Intent.createChooser(
                    targetShareIntents.remove(0), "Select app to share");
            if (chooserIntent == null)
            {
                return;
            }

            // 增加设置选择结果部分  
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[] {}));
            // If no activity can handle the chooser, a toast is shown instead of letting the
            // exception escape.
            try
            {
                startActivity(chooserIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                Toast.makeText(this, "Can't find share component to share",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the same listener object that onCreate registered.
        mController.unregisterListener(mSnsListener);
    }
}

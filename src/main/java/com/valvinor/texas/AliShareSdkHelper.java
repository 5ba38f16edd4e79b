/*
 * Shares a web page to Alipay through its share SDK. A lazily created singleton holds the IAPApi,
 * and initHelper must run before shareToWeb. shareToWeb checks that the app is installed and
 * supports the API, builds a webpage message with title, description and a thumbnail read from the
 * assets, and sends it with a time-based transaction id. Each failure is only logged.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.util.Log;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

import java.io.InputStream;

import org.cocos2dx.lua.AppActivity;

public class AliShareSdkHelper {

    private static AliShareSdkHelper _helper = null;
    /**
     * The constructor is private, so this is the only way to get an instance; it is created on the
     * first call.
     */
    public static AliShareSdkHelper getInstance(){
        if (_helper == null)
        {
            _helper = new AliShareSdkHelper();
        }
        return _helper;
    }


    /**
     * Stays null until initHelper runs; shareToWeb calls it without a check, so sharing first
     * throws NullPointerException.
     */
    public IAPApi api = null;

    private AliShareSdkHelper(){
    }

    public void initHelper(Activity context){
        // 创建IAPApi对象,第二个参数传入APPID进行注册
        api = APAPIFactory.createZFBApi(context,
                AliSdkHelper.APP_ID_FOR_SHARE, true);
    }


    public void shareToWeb(String url, String title, String content, String icon){
        // 要分享的内容类别
        String transaction = "webpage";
        // The checks run in order, and if either fails only a log line is written and nothing is
        // sent.
        if(!api.isZFBAppInstalled()){
            Log.e("AliShare", "请安装支付宝");
        }else if(!api.isZFBSupportAPI()){
            Log.e("AliShare", "请更新支付宝");
        }else{
            // 初始化web类消息对象
            APWebPageObject webPage = new APWebPageObject();

            // 填正确可用的链接
            webPage.webpageUrl = url;

            // 初始化消息对象
            APMediaMessage mediaMessage = new APMediaMessage();

            // 设置标题
            mediaMessage.title = title;      // 标题

            // 设置简短描述
            mediaMessage.description = content; // 内容说明
            mediaMessage.mediaObject = webPage;

            // 从资产目录读取缩略图，读取失败则不分享
            byte[] buffer;
            try {
                // Reads through AppActivity.context, with icon as an asset path; an exception such
                // as a missing asset logs and returns before any request is built.
                InputStream is = AppActivity.context.getAssets().open(icon);
                int length = is.available();
                // 创建byte数组用于读取图片数据
                buffer = new byte[length];
                // 将图片数据读取到buffer中
                is.read(buffer);
                // 关闭文件输入流
                is.close();
            } catch (Exception e) {
                Log.e("SHARE",e.getMessage());
                return;
            }
            Log.e("process","buffer=="+buffer);
            mediaMessage.thumbData = buffer; // 内容缩略图

            // 初始化一个Req对象
            SendMessageToZFB.Req req = new SendMessageToZFB.Req();

            // 设置消息
            req.message = mediaMessage;

            // 设置transaction
            req.transaction = buildTransaction(transaction);


            // 调用api接口发送数据到支付宝
            api.sendReq(req);
        }
    }


    private String buildTransaction(final String type) {
        // A time of 1000 ms with type "webpage" gives "webpage1000"; a null type yields just
        // "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}

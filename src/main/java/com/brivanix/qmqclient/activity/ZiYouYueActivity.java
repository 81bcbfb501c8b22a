/*
 * Shows a grid of activity categories and, when one is tapped, opens ZiYouYueListActivity for that
 * category. The back control closes the screen. The BaseActivity hooks are left empty, so all
 * behaviour sits in click and selectType.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;

import com.brivanix.qmqclient.R;

/**
 * 自由约
 */
public class ZiYouYueActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ziyouyue;
    }

    @Override
    protected void initGui() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Dispatches on the tapped view's id. Any id not listed falls through the switch and does
     * nothing. Each category case passes its Chinese label unchanged; for example, the basketball
     * view sends "篮球".
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ziyouyue_top_goback_TV:
                //返回
                finish();
                break;
            case R.id.ziyouyue_basketball_TV:
                //篮球
                selectType("篮球");
                break;
            case R.id.ziyouyue_football_TV:
                //足球
                selectType("足球");
                break;
            case R.id.ziyouyue_badminton_TV:
                //羽毛球
                selectType("羽毛球");
                break;
            case R.id.ziyouyue_pingpong_TV:
                //乒乓球
                selectType("乒乓球");
                break;
            case R.id.ziyouyue_billiards_TV:
                //台球
                selectType("台球");
                break;
            case R.id.ziyouyue_tennis_TV:
                //网球
                selectType("网球");
                break;
            case R.id.ziyouyue_running_TV:
                //跑步
                selectType("跑步");
                break;
            case R.id.ziyouyue_dance_TV:
                //广场舞
                selectType("广场舞");
                break;
            case R.id.ziyouyue_chess_TV:
                //棋牌
                selectType("棋牌");
                break;
            case R.id.ziyouyue_drive_TV:
                //自驾游
                selectType("自驾游");
                break;
            case R.id.ziyouyue_cycling_TV:
                //骑行
                selectType("骑行");
                break;
            case R.id.ziyouyue_fish_TV:
                //垂钓
                selectType("垂钓");
                break;
        }
    }

    /**
     * The label travels as the "TITLE" extra. ZiYouYueListActivity reads it both as its heading
     * and as the categoryId request parameter.
     */
    private void selectType(String title) {
        Intent intent = new Intent(activity, ZiYouYueListActivity.class);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

}

/*
 * Shows a paged, pull-to-refresh list of teaching items filtered by one category. Four tabs take
 * their labels from the first four entries of MainApp.TYPE_LIST, and a popup grid offers the
 * remaining entries. Choosing a tab, choosing a popup entry or pulling down reloads page 1, while
 * pulling up requests page curIndex+1. getCourseList posts categoryId and the page number, then
 * parses the reply with Gson and either replaces or extends list. categoryId holds the chosen
 * type's name text; it is sent with every request, and GridAdapter also reads it to highlight the
 * current choice.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.TeachAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Teach;
import com.brivanix.qmqclient.bean.Type;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学列表
 */
public class CourseListActivity extends BaseActivity {
    private LinearLayout linearlayout;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private TextView type4;
    private PullToRefreshListView lv;
    private TeachAdapter adapter;
    /**
     * Handed to TeachAdapter in initGui and only changed in place (clear/addAll), never
     * reassigned, so notifyDataSetChanged on the adapter is what refreshes the rows.
     */
    private List<Teach> list = new ArrayList<Teach>();
    private String categoryId="";
    /**
     * Last page that loaded successfully. getCourseList sets it only after a good reply, so a
     * failed pull-up retries the same page. For example, once pages 1 and 2 have loaded it is 2,
     * and the next pull-up asks for page 3.
     */
    private int curIndex=1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_courselist;
    }

    @Override
    protected void initGui() {
        linearlayout = (LinearLayout) findViewById(R.id.type_LL);
        type1 = (TextView) findViewById(R.id.type_TV1);
        type2 = (TextView) findViewById(R.id.type_TV2);
        type3 = (TextView) findViewById(R.id.type_TV3);
        type4 = (TextView) findViewById(R.id.type_TV4);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        adapter=new TeachAdapter(activity, list);
        lv.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCourseList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCourseList(curIndex+1);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CourseListActivity.this,CourseDetailActivity0111.class);
                // Positions reported by this list are one higher than indices into list, so
                // position 1 opens list.get(0).
                intent.putExtra("id", list.get(position-1).getId());
                startActivity(intent);
            }
        });

    }


    @Override
    protected void initData() {
        // All four tabs need a type, so at least four entries are required. With fewer entries the
        // user sees a toast and the activity finishes.
        if(MainApp.TYPE_LIST!=null&& MainApp.TYPE_LIST.size()>=4){
            type1.setText(MainApp.TYPE_LIST.get(0).getName().toString());
            type2.setText(MainApp.TYPE_LIST.get(1).getName().toString());
            type3.setText(MainApp.TYPE_LIST.get(2).getName().toString());
            type4.setText(MainApp.TYPE_LIST.get(3).getName().toString());
            type1.setSelected(true);
            // The category sent to the server is the type's name, not its id.
            categoryId=MainApp.TYPE_LIST.get(0).getName().toString();
        }  else {
            Toast.makeText(MainApp.mainApp, "服务器开小差了", 1000).show();
            finish();
        }
        getCourseList(1);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.type_TV1:
                // Only the highlight is guarded. The category and the page-1 reload happen on
                // every tap, so tapping the current tab refreshes it.
                if(!type1.isSelected()){
                    type1.setSelected(true);  
                    type2.setSelected(false);  
                    type3.setSelected(false);
                    type4.setSelected(false);
                }
                categoryId=type1.getText().toString();
                getCourseList(1);
                break;
            case R.id.type_TV2:
                if(!type2.isSelected()){
                    type1.setSelected(false);  
                    type2.setSelected(true);  
                    type3.setSelected(false);
                    type4.setSelected(false);
                }
                categoryId=type2.getText().toString();
                getCourseList(1);
                break;
            case R.id.type_TV3:
                if(!type3.isSelected()){
                    type1.setSelected(false);  
                    type2.setSelected(false);  
                    type3.setSelected(true);
                    type4.setSelected(false);
                }
                categoryId=type3.getText().toString();
                getCourseList(1);
                break;
            case R.id.type_TV4:
                if(!type4.isSelected()){
                    type1.setSelected(false);  
                    type2.setSelected(false);  
                    type3.setSelected(false);
                    type4.setSelected(true);
                }
                categoryId=type4.getText().toString();
                getCourseList(1);
                break;
            case R.id.selectType_Img:
                popupWindow();
                break;

            default:
                break;
        }
    }

    /**
     * 弹出类型选择框
     */
    private void popupWindow() {
        // Built anew on each tap; the PopupWindow is not kept between openings.
        View view=LayoutInflater.from(activity).inflate(R.layout.popupwindow_type_select,null);
        final PopupWindow pop=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Giving the popup a background drawable is what lets the outside-touch setting dismiss it
        // on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());  
        pop.setOutsideTouchable(true);
        GridView gridview=(GridView) view.findViewById(R.id.popupwindow_type_select_NSGridview);
        // Only types after the first four appear here, because those four are already tabs. With
        // exactly four types the grid is empty. subList is a view backed by TYPE_LIST.
        final List<Type> subList = MainApp.TYPE_LIST.subList(4, MainApp.TYPE_LIST.size());
        GridAdapter adapter = new GridAdapter(subList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A popup pick is not one of the tabs, so every tab loses its highlight.
                type1.setSelected(false);
                type2.setSelected(false);
                type3.setSelected(false);
                type4.setSelected(false);
                categoryId=subList.get(position).getName().toString();
                getCourseList(1);
                pop.dismiss();
            }
        });
        pop.showAsDropDown(linearlayout);
    }

    /**
     * 获取列表
     */
    private void getCourseList(final int index) {
       RequestParams params=new RequestParams();
       params.put("categoryId",categoryId);
       // Pages are 1-based; page 1 means a fresh load of the category.
       params.put("page",index);
       JSONLogUtil.print("获取教学数据序列params", params);
       AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_TEACHING_LIST, params, new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            
            // Only fresh loads show the blocking prompt; appended pages load without it.
            if(index==1)
                ProcessingPrompt.show(activity, "获取中...");
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            JSONLogUtil.print("获取教学数据序列content", content);
            try {
                JSONObject jsonObj=new JSONObject(content);
                // "000000" marks success. Any other code shows the server's errorMsg and leaves
                // list and curIndex as they were.
                if(jsonObj.getString("errorCode").equals("000000")){

                    JSONArray jsoncourseList = jsonObj.getJSONArray("teachingList");
                    Gson gson=new Gson();
                    List<Teach> courseList = gson.fromJson(jsoncourseList.toString(), 
                            new TypeToken<List<Teach>>(){}.getType());  
                    // Page 1 replaces the contents, which is how a category switch drops the old
                    // category's rows. Later pages are appended after the existing rows.
                    if(index==1)
                        list.clear();
                    list.addAll(courseList);
                    adapter.notifyDataSetChanged();
                    curIndex=index;
                }else{
                    String errorMsg = jsonObj.getString("errorMsg");
                    MainApp.showError(errorMsg);
                    
                }
                
            } catch (JSONException e) {
                // A malformed reply is only logged, so the list and curIndex stay unchanged.
                e.printStackTrace();
            }

           
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
           
        }
        @Override
        public void onFinish() {
            // onFinish runs after both success and failure, so the pull indicator stops and the
            // prompt closes either way.
            lv.onRefreshComplete();
            ProcessingPrompt.dismiss();
        }
	});
        
    }

    /**
     * Backs the popup grid with the given type list and highlights the cell whose name matches
     * categoryId.
     */
    class GridAdapter extends BaseAdapter{

        private List<Type> listType;
        public GridAdapter(List<Type> listType) {
            this.listType=listType;
        }
        @Override
        public int getCount() {
            return listType.size();
        }

        @Override
        public Object getItem(int position) {
            
            return listType.get(position);
        }

        @Override
        public long getItemId(int position) {
            
            // Every cell gets the same id; the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells through the Holder stored in the view's tag, so findViewById
            // runs only when a cell is first inflated.
            Holder holder=null;
            if(convertView==null){
                holder=new Holder();
                convertView=LayoutInflater.from(CourseListActivity.this).inflate(R.layout.griditem_onlytext,null);
                holder.textview=(TextView) convertView.findViewById(R.id.griditem_onlytext_TV);
                convertView.setTag(holder);
            }else{
                holder=(Holder) convertView.getTag();
            }
            holder.textview.setText(listType.get(position).getName().toString());
            // Reopening the popup after a grid pick highlights that pick again. After a tab
            // choice, no cell matches unless a later type shares the tab's name.
            holder.textview.setSelected(listType.get(position).getName().toString().equals(categoryId));
            return convertView;
        }

        class Holder{
            TextView textview;
        }
    }
    
}

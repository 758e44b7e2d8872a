/*
 * Shows a general answer from the "json" intent extra, with the "keyword" extra as its title.
 * onCreate picks a source label from "site", joins every "details" text into one formatted block,
 * and lays out the '#'-separated "pics" URLs as a single-row grid whose taps go to
 * GeneralPhotoClickListener. openImageBrowser parses the same stored json again to rebuild the URL
 * list, so json must be set before any tap. Empty sections are hidden, and a missing or nonzero
 * "ret" stops rendering early.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.ImageGridAdapter;
import com.obvefen.fenlatec.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralActivity extends BaseActivity {
	private static String tag=GeneralActivity.class.getSimpleName();
	
	private final String pageName = "GeneralActivity";
	private Context context;
	/**
	 * Package-visible so the static openImageBrowser can read the raw response again.
	 */
	String json;
	
	// Opens the image browser with all pictures, starting at the given position.
	static void openImageBrowser(GeneralActivity activity, int index) {
		try {
			ArrayList<String> urls = new ArrayList<String>();
			JSONObject object = new JSONObject(activity.json);
			// An empty "pics" string is skipped because splitting it would give one blank URL.
			// "a#b" yields two URLs.
			if (object.has("pics") && !object.getString("pics").isEmpty()) {
				String[] pics = object.getString("pics").split("#");
				for (String pic : pics) {
					urls.add(pic);
				}
			}
			Intent intent = new Intent(activity.getApplicationContext(), ImageBrowserActivity.class);
			intent.putStringArrayListExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.activity_general);
		
		this.setSpeakerView(findViewById(R.id.tv_speaker_record));

		this.setLogoClick(findViewById(R.id.title_logo));

		initViews();
		
		json=this.getIntent().getStringExtra("json");
		((TextView) this.findViewById(R.id.title_name)).setText(this.getIntent()
				.getStringExtra("keyword"));
		((TextView) this.findViewById(R.id.title_name)).invalidate();
		
		try{
			String detail=new String();
			JSONObject object=new JSONObject(json);
			
			if(!object.has("ret")||object.getInt("ret")!=0){
				return;
			}
			
			// getString throws when "site" is absent, which skips all remaining rendering. Values
			// other than the two checked leave the source label as laid out.
			if(object.getString("site").equals("zhidao")){
				((TextView)findViewById(R.id.tv_source)).setText(getString(R.string.source_zhidao));
			}
			
			if(object.getString("site").equals("baike")){
				((TextView)findViewById(R.id.tv_source)).setText(getString(R.string.source_baike));
			}
						
			if(object.has("details")){
				JSONArray jsonArray=object.getJSONArray("details");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject detailObject=jsonArray.getJSONObject(i);
					
					// Texts are joined with no separator, and every entry needs a "text" key.
					detail+=detailObject.getString("text");
				}
			}
			
			// Whitespace-only detail counts as empty and hides the whole detail block.
			if(!detail.trim().isEmpty()){
				((TextView)findViewById(R.id.tv_detail)).setText(AppUtils.formatText(detail));
			}

			else{
				this.findViewById(R.id.ll_detail).setVisibility(View.GONE);
			}
			
			List<String> picList=new ArrayList<String>();
			if(object.has("pics")){
				GridView photoGrid=(GridView) findViewById(R.id.gv_photo);
				
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				String[] pics=object.getString("pics").split("#");
				for(String pic:pics){
					picList.add(pic);
				}
				
				// The grid is sized to one image width plus 10 per picture, with one column per
				// picture, so all pictures sit in one row. For example, three pictures with an
				// image_width of 100 pixels give (100 + 10) * 3 = 330.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        (int) ((this.getResources().getDimension(R.dimen.image_width) + 10) * picList.size()),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                photoGrid.setLayoutParams(param);
                photoGrid.setNumColumns(picList.size());
                
				photoGrid.setAdapter(new ImageGridAdapter(this, picList));
				photoGrid.setOnItemClickListener(new GeneralPhotoClickListener(this));
			}
			else{
				this.findViewById(R.id.ll_pics).setVisibility(View.GONE);
			}
			
			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		this.handleNavItem(this, this.findViewById(R.id.title_name));
	}
}

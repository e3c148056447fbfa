/*
 * Shows a grid of level images up to the globally stored position and opens the one tapped.
 * onCreate turns Constants.current_level and Constants.current_position into a list of asset URLs
 * covering every earlier level plus the current level up to that position, and ImageAdapter draws
 * them through the shared image loader. A tap maps the grid position back to a level and an index
 * within it. It then either opens GussingActivity or reads an item number from assets and opens
 * DoubanActivity.
 */
package com.cyterix.cartooning;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyterix.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CartoonActivity extends FragmentActivity {
	protected AbsListView listView;
	/**
	 * Parallel to levels: levelCounts[i] is how many images level levels[i] holds, so both arrays
	 * must keep the same length and order, since onCreate and the click handler walk them
	 * together.
	 */
	private int[] levelCounts = new int[] {44,42,45,40,51,60,53,25};
	private int [] levels = new int[]{
			0,2008,2009,2010,2011,2012,2013,2014
	};
	private int type;//0表示cartoon猜测，1表示豆瓣
	private TextView menu_title;
	private ImageView title_bar_icon,back;
	/**
	 * 豆瓣条目页面的编号
	 */
	private int douban_code;

	private void initViews() {
		listView = ((GridView) findViewById(R.id.gridview));
		menu_title = (TextView) findViewById(R.id.menu_title);
		// The "index" extra fixes the mode for the whole activity, defaults to 0, and also decides
		// whether grid cells show numbers.
		type = getIntent().getIntExtra("index", 0);
		if(type==0){
			menu_title.setText(""+(Constants.current_position+1)+"");
		}else if(type==1){
			menu_title.setText(""+(Constants.current_position+1)+"");
		}
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		title_bar_icon = (ImageView) findViewById(R.id.title_bar_icon);
		title_bar_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private List<String> imageUrls;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_entry);
		initViews();
		imageUrls = new ArrayList<String>();
		// Turns the global position into an offset within the current level. For example,
		// current_level 2009 and current_position 90 subtract 44 and 42 to leave 4, with i = 2.
		// current_level must match an entry of levels, because i then indexes levels below.
		int position = Constants.current_position;
		int i;
		for(i =  0; i<levels.length;++i){
			if(Constants.current_level==levels[i]){
				break;
			}
			position -= levelCounts[i];
		}
		// Lists every image of each earlier level, then indexes 0 to position of the current one,
		// so the example yields 86 + 5 = 91 URLs, which is current_position + 1.
		for (int j = 0; j < i; j++){
			for (int k = 0; k < levelCounts[j]; k++){
				imageUrls.add("assets://" + levels[j] + "/" + k + ".dat");
			}
		}
		for (int j = 0; j <= position; j++){
			imageUrls.add("assets://" + levels[i] + "/" + j + ".dat");
		}
		
		
		// ic_empty is shown while loading, for an empty URI and on failure, and RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		((GridView) listView).setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Undoes the flattening by subtracting level sizes until the remainder goes
				// negative, then adding the last size back. Position 90 gives 46, then 4, then
				// -41, so pos = 4 and level = 2009.
				int level = levels[0];
				int pos = position;//更新到当前位置
				for(int index = 0;index<levels.length;++index){
					pos-=levelCounts[index];
					if(pos<0){
						pos+=levelCounts[index];
						level = levels[index];
						break;
					}
				}
				//如果是Cartoon
				if(type==0){
					Intent intent = new Intent(CartoonActivity.this,
							GussingActivity.class);
					// GussingActivity gets the flat grid position rather than pos, together with
					// the level, and this activity then closes.
					intent.putExtra("position", position);
					intent.putExtra("level", level);
					startActivity(intent);
					finish();
				}else if(type==1){//豆瓣，读取条目编号
					try {
						
						// Each level folder has a 1.txt read as GB2312 with one item number per
						// line, and line pos holds the number for this image. An IOException is
						// logged and the handler returns without opening anything.
						InputStream is = getAssets().open(level+"/1.txt");
						InputStreamReader isr = new InputStreamReader(is,"gb2312");
						BufferedReader br = new BufferedReader(isr);
						
						//跳到当前位置
						for(int index=0;index<pos;++index){
							   br.readLine();
						}
						String str = br.readLine();
						douban_code = Integer.valueOf(str);
						
						br.close();
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// The number fills the mobile Douban subject URL passed in the "url" extra,
					// and this activity stays open underneath.
					Intent intent = new Intent(CartoonActivity.this,DoubanActivity.class);
					String url = String.format("http://movie.douban.com/subject/%s/mobile", douban_code);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
	}

	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A new cell is inflated once and its views are cached in a ViewHolder tag, and
			// recycled cells reuse that holder.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image,
						parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.number = (TextView) view.findViewById(R.id.number);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Numbers are one-based and shown only in mode 0; type is set once in initViews, so a
			// cell hidden here never needs to be shown again.
			if(type==0){
				holder.number.setText(""+(position+1)+"");
			}else{
				holder.number.setVisibility(View.GONE);
			}

			// Loads through the shared Constants.imageLoader with the options built in onCreate.
			Constants.imageLoader.displayImage(imageUrls.get(position),
					holder.imageView, options, new SimpleImageLoadingListener() {

					});
			return view;
		}

		class ViewHolder {
			ImageView imageView;
			TextView number;
		}
	}
}

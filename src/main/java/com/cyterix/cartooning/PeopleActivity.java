/*
 * Grid screen showing one image per unlocked entry of the second section, numbered 0 up to
 * Constants.current_people, each loaded from assets people/<i>.dat through the shared image
 * loader. The "index" extra picks the mode: 0 titles the screen with the solved count and labels
 * each tile, 1 uses another title and hides the labels. Tapping a tile opens GussePeopleActivity
 * with that tile's position and closes this screen.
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

import java.util.ArrayList;
import java.util.List;

public class PeopleActivity extends FragmentActivity {
	protected AbsListView listView;
	private ImageView back,title_bar_icon;
	private DisplayImageOptions options;
	private List<String> imageUrls;
	private TextView menu_title;
	private int type;

	private void initViews() {
		listView = (GridView) findViewById(R.id.gridview);
		menu_title = (TextView) findViewById(R.id.menu_title);
		// A value other than 0 or 1 leaves the layout's own title, and its tiles hide their labels
		// like mode 1.
		type = getIntent().getIntExtra("index", 0);
		if (type == 0) {
			menu_title.setText("我猜对了" + (Constants.current_people + 1) + "道题");
		}else if (type == 1) {
			menu_title.setText("我拥有"+(Constants.current_people + 1)+"个人物");
		}
		// The back arrow and the title bar icon both just close this screen.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_entry);
		initViews();
		imageUrls = new ArrayList<String>();
		// Inclusive bound: with current_people 4 the list holds 5 URLs, 0.dat to 4.dat; at -1 it
		// stays empty and the grid shows nothing.
		for (int i = 0; i <= Constants.current_people; i++) {
			imageUrls.add("assets://people/" + i + ".dat");
		}
		// One placeholder drawable covers loading, empty URI and failure; RGB_565 uses 2 bytes per
		// pixel, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		((GridView) listView).setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PeopleActivity.this,
						GussePeopleActivity.class);
				// A tile's grid position equals its file number, so tile 0 sends position 0.
				intent.putExtra("position", position);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * Adapter over imageUrls: its size is the item count and each item id is its position.
	 */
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
			ViewHolder holder;
			View view = convertView;
			// A new view gets a ViewHolder stored as its tag; a recycled convertView reuses that
			// holder, so findViewById runs once per row view.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image,
						parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.number = (TextView) view.findViewById(R.id.number);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				holder.number.setText("第" + (position + 1) + "题");
			}else {
				holder.number.setVisibility(View.GONE);
			}
			
			// Each call rebinds the image, so a recycled view starts loading the URL of its new
			// position; the empty listener adds no behaviour.
			Constants.imageLoader.displayImage(imageUrls.get(position),
					holder.imageView, options,
					new SimpleImageLoadingListener() {
					});
			return view;
		}

		class ViewHolder {
			TextView number;
			ImageView imageView;
		}
	}
}

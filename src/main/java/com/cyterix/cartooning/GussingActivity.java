/*
 * Runs one picture-guessing puzzle at a time: it loads an image for the current level and
 * location, scatters the answer's characters over 18 keyboard cells among filler characters, and
 * lets the player tap cells into slot cells from left to right. The map hm links each filled slot
 * to the keyboard cell that supplied it. When every slot is filled, decide compares the joined
 * slot text with the answer. A match posts a delayed message that saves progress, adds 5 coins and
 * shows the success dialog. Async_Command advances position and derives level and location before
 * initScreen rebuilds the board, and the coin balance is stored in shared preferences under
 * "money".
 */
package com.cyterix.cartooning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterix.dialog.MyAlertDialog;
import com.cyterix.dialog.MySuccessDialog;
import com.cyterix.util.BaseAction;
import com.cyterix.util.Constants;
import com.cyterix.util.UMSnsAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GussingActivity extends FragmentActivity implements OnClickListener
{
	private ViewGroup			keyboard1;
	private ViewGroup			keyboard2;
	private ViewGroup			keyboard3;
	private ViewGroup			slot;
	/**
	 * Filled in onCreate by taking the three rows in turn, so index 3*i is keyboard1's i-th child,
	 * 3*i+1 is keyboard2's and 3*i+2 is keyboard3's; initScreen and help_remove use indices 0 to
	 * 17.
	 */
	private List<TextView>		textviews	= new ArrayList<TextView>();
	/**
	 * One flag per keyboard cell; true means initScreen placed an answer character there, so the
	 * filler pass and help_remove leave that cell alone.
	 */
	private boolean[]			positions	= new boolean[18];
	public int					level;
	/**
	 * Zero-based puzzle index across all levels; Async_Command increments it before each board is
	 * built.
	 */
	public int					position;
	private SharedPreferences	sharedPrefs;
	private TextView			btn_help_remove;
	private TextView			btn_help_hint;
	private TextView			btn_help;
	private TextViewListener	tvl			= new TextViewListener();
	private SlotListener		sl			= new SlotListener();
	private Random				rnd;
	/**
	 * Maps each filled slot to the keyboard cell whose character it shows; its size is the number
	 * of filled slots and is compared with the slot count to trigger decide.
	 */
	private HashMap<TextView, TextView>	hm			= new HashMap<TextView, TextView>();
	private ImageView			gussing_image;
	private TextView			gussing_title;
	/**
	 * Index into Constants.answers and Constants.doubanurl within the current level.
	 */
	private int					location	= 0;
	private boolean				isSuccess	= false;
	private String				answer;
	private TextView			gussing_gold;
	private Typeface			tf;
	private ImageView			gussing_back;
	/**
	 * ans_pos[i] is the keyboard index that holds the answer's i-th character.
	 */
	private int[]				ans_pos;
	private int					money_count;
	private static final long	SPLASHTIME	= 500L;
	private static final int	STOPSPLASH	= 0;
	public UMSnsAction			controler;
	private int					douban_link;
	
	/**
	 * Runs on the main thread when decide's delayed STOPSPLASH message arrives; it passes type 1
	 * to show_success once position+1 is at least 309 and type 0 otherwise, and any exception is
	 * swallowed.
	 */
	private Handler				splashHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case STOPSPLASH:
				try{
					if((position+1)>=309)
						show_success(position,1);
					else
						show_success(position,0);
				}catch(Exception e){
				}
				
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * 判断答案是否正确
	 */
	private void decide()
	{
		// decide is only called when hm covers every slot, so the joined string has one character
		// per slot.
		StringBuilder sb = new StringBuilder();
		int len = slot.getChildCount();
		for(int i = 0; i < len; i++)
		{
			TextView child = (TextView) slot.getChildAt(i);
			sb.append(child.getText().toString());
		}

		String content = sb.toString();
		if(content.equals(answer) && !isSuccess)
		{
			isSuccess = true; // 有种情况，在做对以后，下边的textview仍然可点击，然后修改slot
			// These stay disabled until initScreen enables them again for the next puzzle.
			btn_help_hint.setClickable(false);
			btn_help_remove.setClickable(false);
			gussing_back.setClickable(false);
			
			Message msg=new Message();
			msg.what=STOPSPLASH;
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
			
		}
		else if(!isSuccess)
		{
			Toast.makeText(this, "答案不对哦!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化游戏界面
	 */
	private void initScreen()
	{
		// Shows the 1-based number, e.g. position 0 gives 第1题.
		gussing_title.setText("第" + (position + 1) + "题");
		btn_help_hint.setClickable(true);
		btn_help_remove.setClickable(true);
		gussing_back.setClickable(true);
		// Clears the mapping and the placement flags left over from the previous puzzle.
		hm.clear();
		int sz = positions.length;
		for(int i = 0; i < sz; i++)
		{
			positions[i] = false;
		}

		try
		{
			// The file name is level/location.dat, e.g. level 2008 and location 3 give 2008/3.dat;
			// if loading fails, the view keeps its previous bitmap.
			Bitmap image=BaseAction.encrImg(level+"/"+location+".dat",this);
			gussing_image.setImageBitmap(image);
		}
		catch(Exception e)
		{
		}

		// The answer's length sets the slot count; updateAnswer must already have loaded this
		// level's answers.
		answer = Constants.answers[location];
		douban_link = Constants.doubanurl[location];
		final int ans_sz = answer.length();
		ans_pos = new int[ans_sz];
		int fsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		slot.removeAllViews();
		for(int i = 0; i < ans_sz; i++)
		{
			final TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bg_slot);
			LayoutParams lp = new LayoutParams(fsize, fsize);
			tv.setLayoutParams(lp);
			tv.setTypeface(tf);
			tv.setText("");
			tv.setTextColor(Color.BLACK);
			tv.setOnClickListener(sl);
			slot.addView(tv);
		}

		// Each answer character goes to a random free cell; when the drawn cell is taken, i--
		// retries the same character, so this needs an answer of at most 18 characters.
		for(int j = 0, i = 0; i < ans_sz; i++)
		{
			j = rnd.nextInt(18);
			if(!positions[j])
			{
				positions[j] = true;
				textviews.get(j).setText(String.valueOf(answer.charAt(i))); // The answers to randomly display on conditional textView
				ans_pos[i] = j;
			}
			else
			{
				i--;
			}
		}

		// Filler comes from Constants.hanzi at k, k+27, k+54 and so on; k advances even on answer
		// cells, so with k at most 26 the largest index read is 26+17*27 = 485. Every cell is made
		// visible again.
		int k = rnd.nextInt(27);
		int len = textviews.size();
		for(int i = 0; i < len; i++)
		{
			TextView tv = textviews.get(i);
			if(!positions[i])
			{
				tv.setText(String.valueOf(Constants.hanzi[k])); // The other text displayed on the unconditional textView
			}
			tv.setVisibility(View.VISIBLE);
			k += 27;
		}
	}

	/**
	 * Must run after money_count is read so the coin label starts with the right value.
	 */
	private void initViews()
	{
		keyboard1 = (ViewGroup) findViewById(R.id.keyboard1);
		keyboard2 = (ViewGroup) findViewById(R.id.keyboard2);
		keyboard3 = (ViewGroup) findViewById(R.id.keyboard3);
		slot = (ViewGroup) findViewById(R.id.slot);

		btn_help_remove = (TextView) findViewById(R.id.btn_help_remove);
		btn_help_remove.setOnClickListener(this);
		btn_help_hint = (TextView) findViewById(R.id.btn_help_hint);
		btn_help_hint.setOnClickListener(this);
		gussing_image = (ImageView) findViewById(R.id.gussing_image);
		gussing_title = (TextView) findViewById(R.id.gussing_title);
		gussing_back = (ImageView) findViewById(R.id.gussing_back);
		gussing_back.setOnClickListener(this);
		btn_help = (TextView) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);
		gussing_gold = (TextView) findViewById(R.id.gussing_gold);
		gussing_gold.setOnClickListener(this);
		gussing_gold.setText(money_count + "");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    controler.ActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view){
		switch(view.getId()){
		case R.id.gussing_back:
			this.finish();
			break;
		case R.id.gussing_gold:
			startActivity(new Intent(this,StoreActivity.class));
			break;
		case R.id.btn_help_remove:
			// Only a confirmation dialog opens here, carrying type 0 or 1 in its arguments; coins
			// are deducted later in help_remove or help_hint through subtract.
			if(money_count<30){
				// alert dialog:'金币不够,转去商店购买吗?'
				show("金币不够,去商店购买?",0);
			}else{
				show("花费30个金币去掉3个字?",0);
			}
			break;
		case R.id.btn_help_hint:
			if(money_count<30){
				// alert dialog:'金币不够,转去商店购买吗?'
				show("金币不够,去商店购买?",0);
			}else{
				show("花费30个金币提示1个字?",1);
			}
			break;
		case R.id.btn_help:
			new Share_Command(getString(R.string.app_friend_guess_share)).execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gussing);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// With no saved "money" key the balance stays 0, because the default of 90 is only read
		// once the key exists.
		if(sharedPrefs.contains("money"))
			money_count = sharedPrefs.getInt("money", 90);
		tf = Typeface.createFromAsset(getAssets(), "avenirnextheavy.ttf");
		// An intent position is 1-based and is decremented here; without one, saved progress is
		// used. Async_Command then adds one, so intent position p ends at position p, and a saved
		// position s ends at s+1.
		position = getIntent().getIntExtra("position", -1);
		level = getIntent().getIntExtra("level", -1);
		if(position == -1)
		{
			position = Constants.current_position;
			level = Constants.current_level;
		}
		else
		{
			position--;
		}
		// A replay from the grid may have loaded another level's answers, so the level's own are
		// loaded either way.
		updateAnswer(level);
		
		initViews();

		// The three rows are read in step, so keyboard2 and keyboard3 need at least as many
		// children as keyboard1.
		int c = keyboard1.getChildCount();
		for(int i = 0; i < c; i++)
		{
			TextView tv = (TextView) keyboard1.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);
			
			tv = (TextView) keyboard2.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);
			
			tv = (TextView) keyboard3.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);
		}

		// rnd must exist before Async_Command's onPostExecute calls initScreen.
		rnd = new Random();
		new Async_Command().execute();
		controler = new UMSnsAction(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		controler.UnregisterListener();
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Re-reads the balance on return, e.g. after buying coins in StoreActivity.
		if(sharedPrefs.contains("money"))
			money_count = sharedPrefs.getInt("money", 90);
		gussing_gold.setText(money_count + "");
	}
	
	/**
	 * Updates the field, the label and preferences together; commit writes synchronously.
	 */
	public void addMoney(int count){
		money_count = money_count + count;
		gussing_gold.setText(money_count + "");
		sharedPrefs.edit().putInt("money",money_count).commit();
	}
	private void show(String text,int type){
		Bundle b=new Bundle();
		b.putString("message", text);
		b.putInt("type",type);
		b.putInt("activity", 0);
		MyAlertDialog de=MyAlertDialog.newInstance();
		de.setArguments(b);
		de.setStyle( DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		de.show(ft, "Title");
	}
	
	/**
	 * Progress is saved only when this puzzle is past the stored one, so replaying an earlier
	 * puzzle never moves it back; the 5 coins are added on every success. The dialog's "level"
	 * argument carries l, which the handler fills with position.
	 */
	private void show_success(int l,int type){
		if(position>Constants.current_position){
			Constants.current_level=level;
			Constants.current_position=position;
			sharedPrefs.edit().putInt("level", Constants.current_level).commit();
			sharedPrefs.edit().putInt("position",Constants.current_position).commit();
		}
		addMoney(5);
		
		Bundle b=new Bundle();
		b.putString("answer", answer);
		b.putInt("level", l);
		b.putInt("type", type);
		b.putInt("douban", douban_link);
		MySuccessDialog ds=MySuccessDialog.newInstance();
		ds.setArguments(b);
		ds.setStyle( DialogFragment.STYLE_NO_FRAME, R.style.success_dialog);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, ds).commitAllowingStateLoss();
	}
	/**
	 * Moves on to the next puzzle: Async_Command increments position, then initScreen rebuilds the
	 * board.
	 */
	public void show_next(){
		new Async_Command().execute();
	}
	
	/**
	 * Overwrites Constants.answers and Constants.doubanurl from index 0 with the level's 0.txt and
	 * 1.txt, one GB2312-encoded line per entry. Entries past the file's line count keep their
	 * previous values.
	 */
	private void updateAnswer(int level){
		// If 0.txt cannot be opened, 1.txt is not read either and both arrays keep their old
		// entries.
		try {
			InputStream asutxt = getAssets().open(level+"/0.txt");
			InputStreamReader  reader=new InputStreamReader(asutxt, "gb2312");
			BufferedReader r=new BufferedReader(reader);
			String line="";
			int i=0;
			while((line=r.readLine())!=null){
				Constants.answers[i]=line;
				i++;
			}
			r.close();
			r=new BufferedReader(new InputStreamReader(getAssets().open(level+"/1.txt"), "gb2312"));
			i=0;
			while((line=r.readLine())!=null){
				Constants.doubanurl[i]=Integer.valueOf(line);
				i++;
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public class Async_Command extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread but only updates fields; the board is rebuilt on the main
			// thread in onPostExecute.
			position++;
			isSuccess = false;
			// location is position minus the sizes of the earlier levels, and reaching a level's
			// size starts the next level at location 0, e.g. position 50 at level 2008 gives
			// location 6, and position 86 at level 2008 gives location 0 at level 2009.
			switch(level){
			case 0:
				location=position;
				if((location-44)==0){
					location=0;
					level=2008;
					updateAnswer(level);
				}
				break;
			case 2008:
				location=position-44;
				if((location-42)==0){
					location=0;
					level=2009;
					updateAnswer(level);
				}
				break;
			case 2009:
				location=position-44-42;
				if((location-45)==0){
					location=0;
					level=2010;
					updateAnswer(level);
				}
				break;
			case 2010:
				location=position-44-42-45;
				if((location-40)==0){
					location=0;
					level=2011;
					updateAnswer(level);
				}
				break;
			case 2011:
				location=position-44-42-45-40;
				if((location-51)==0){
					location=0;
					level=2012;
					updateAnswer(level);
				}
				break;
			case 2012:
				location=position-44-42-45-40-51;
				if((location-60)==0){
					location=0;
					level=2013;
					updateAnswer(level);
				}
				break;
			case 2013:
				location=position-44-42-45-40-51-60;
				if((location-53)==0){
					location=0;
					level=2014;
					updateAnswer(level);
				}
				break;
			case 2014:
				location=position-44-42-45-40-51-60-53;
				if((location-25)==0){
					location=0;
					level=2015;
				}
				break;
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			initScreen();
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	/**
	 * 减去金币
	 */
	public boolean subtract(int count){
		// A balance below count leaves everything unchanged and returns false; otherwise the
		// balance is lowered, shown and saved.
		boolean isSuccess=false;
		if(money_count<count){
			return isSuccess;
		}else{
			money_count=money_count-count;
			gussing_gold.setText(money_count + "");
			sharedPrefs.edit().putInt("money",money_count).commit();
			isSuccess=true;
		}
		return isSuccess;
	}
	
	/**
	 * 提示一个字
	 */
	public void help_hint(){
		if(subtract(30)){
			final int ans_sz = ans_pos.length;
			// Walks the answer positions in order and fixes only the first one that is empty or
			// wrong, then breaks; a slot that already shows the right character is skipped.
			for(int i = 0; i < ans_sz; i++)
			{
				TextView clicked = textviews.get(ans_pos[i]);
				// An invisible key means its character has already been tapped into some slot.
				if(clicked.getVisibility() == View.INVISIBLE)
				{
					//找到空格中正确位置的textview
					TextView cur = (TextView) slot.getChildAt(i);
					//判断是否已经填充的内容正确
					String item = cur.getText().toString();
					String ans = clicked.getText().toString();
					if(!item.equals(ans))
					{// 正确的字已被填在别处：先清掉之后位置上相同的字，再把它放到当前位置
						for(int j = i + 1; j < ans_sz; j++)
						{
							TextView tchild = (TextView) slot.getChildAt(j);
							if(tchild.getText().toString().equals(clicked.getText().toString()))
							{
								tchild.setText("");
								// 更新映射关系-- delete
								hm.remove(tchild);
							}
						}
						// 让原来的textview显示出来
						TextView origin = hm.get(cur);
						if(origin != null)
							origin.setVisibility(View.VISIBLE);
						cur.setText(clicked.getText());
						// 更新映射关系-- put
						hm.put(cur, clicked);
						break;
					}
				}
				else
				{
					// 正确的字还在键盘上，直接填入当前位置
					TextView cur = (TextView) slot.getChildAt(i);
					if(hm.containsKey(cur))
						hm.get(cur).setVisibility(View.VISIBLE);
					cur.setText(clicked.getText());
					clicked.setVisibility(View.INVISIBLE);
					// 更新映射关系-- put
					hm.put(cur, clicked);
					break;
				}
			}
			// Runs the check when the hint filled the last empty slot.
			if(hm.size() == ans_sz)
				this.decide();
		}else{
			startActivity(new Intent(this,StoreActivity.class));
		}
	}
	
	/**
	 * 去掉3个字
	 */
	public void help_remove(){
		if(subtract(30)){
			// Starts at a random cell and steps forward with wrap-around, drawing a new start
			// after each removal. The loop runs at most 18 steps, so fewer than three may be
			// removed, and answer cells are never touched.
			int random=rnd.nextInt(18);
			int count=0;
			for(int i = 0; i<18; i++)
			{
				if(!positions[random])
				{
					TextView tv= textviews.get(random);
					// An invisible filler key was tapped into a slot: the first slot showing its
					// character is cleared and counted, and the key stays hidden. A filler hidden
					// by an earlier removal matches no slot and only moves the index on.
					if(tv.getVisibility()!=View.VISIBLE)
					{
						int ans_sz = answer.length();
						for(int j = 0; j < ans_sz; j++)
						{
							TextView tv2 = (TextView) slot.getChildAt(j);
							String str = tv2.getText().toString();
							if(!(TextUtils.isEmpty(str)) && str.equals(tv.getText().toString()))
							{
								tv2.setText("");
								count++;
								random=rnd.nextInt(18);
								// 更新映射关系-- delete
								hm.remove(tv2);
								break;
							}
						}
						random++;
						random=random%18;
					}
					else
					{
						tv.setVisibility(View.INVISIBLE);
						count++;
						random=rnd.nextInt(18);
					}
				}
				else
				{
					random++;
					random=random%18;
				}

				if(count==3)
					break;
			}
		}else{
			startActivity(new Intent(this,StoreActivity.class));
		}
	}

	public class Share_Command extends AsyncTask<String, Void, Void>{

		private String message;
		/**
		 * The progress dialog belongs to the activity and blocks cancelling until the share
		 * starts.
		 */
		private ProgressDialog dialog=new ProgressDialog(GussingActivity.this);
		private File file;
		
		public Share_Command(String str) {
			this.message=str;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			// The file from BaseAction.getBitmap is made off the main thread and is handed to
			// controler.shareAction with the message once the dialog is dismissed.
			file=BaseAction.getBitmap(GussingActivity.this);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(dialog.isShowing())
				dialog.dismiss();
			controler.shareAction(message,file);
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute(){
			dialog.setMessage("Waiting");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
		
	}
	
	
	class TextViewListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The tapped key's character fills the first empty slot and the key is hidden; with no
			// empty slot nothing changes.
			TextView clicked = (TextView) v;
			int len = slot.getChildCount();
			for(int i = 0; i < len; i++)
			{
				TextView item = (TextView) slot.getChildAt(i);
				String cur = item.getText().toString();
				if(TextUtils.isEmpty(cur))
				{
					item.setText(clicked.getText());
					clicked.setVisibility(View.INVISIBLE);

					hm.put(item, clicked);
					break;
				}
			}

			// decide runs whenever every slot has a mapping; after a success neither of its
			// branches does anything.
			if(hm.size() == len)
				decide();
		}
	}

	class SlotListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			TextView clicked = (TextView) v;
			String item = clicked.getText().toString();
			// Clearing a filled slot gives its character back to the keyboard by showing the
			// mapped key again; tapping an empty slot does nothing.
			if(!TextUtils.isEmpty(item))
			{
				TextView tmp = hm.get(clicked);
				hm.remove(clicked);

				clicked.setText("");
				tmp.setVisibility(View.VISIBLE);
			}
		}
	}
}

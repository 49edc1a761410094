/*
 * Full-screen activity that collects a name and an 18-character ID number and checks both. On
 * success it saves them joined by "@@" under key CardNumber in the CardNumber preferences file,
 * then closes. The layout and views are found by resource name at runtime through getRes. The
 * close button finishes without saving.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class IdCardAcrivity extends Activity {

	private Button Confirm = null; //提交按钮
	private ImageView Close = null;//关闭按钮

	private EditText Name;//姓名输入框
	private EditText CardNumber = null;//身份证编辑框

	/**
	 * Matches one or more characters in the range U+4E00–U+9FA5; spaces are stripped from the name
	 * before the test.
	 */
	private String reg = "[\\u4e00-\\u9fa5]+";//正则判断姓名的合法性



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		InitControls(); //初始化所有的控件

		Confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The number must be exactly 18 characters with at most one uppercase X, and that
				// X is accepted only as the last character. Example: 17 digits plus X passes, an X
				// in position 10 is rejected, and two Xs fail the first check. Every number
				// failure shows the same toast.
				String ScardNumber = CardNumber.getText().toString();
				String SName = Name.getText().toString().replaceAll(" ",""); //获得用户输入的姓名

				//先进行完整性判断
				if(1 >= ScardNumber.length() - ScardNumber.replaceAll("X", "").length() && !"".equals(ScardNumber) && 18 == ScardNumber.length()  )

				{

					//再经行X的约束处理

					if( 1 == ScardNumber.length() - ScardNumber.replaceAll("X", "").length() && !ScardNumber.endsWith("X") )
					{
						Toast.makeText( IdCardAcrivity.this , "请输入正确的身份证号码", Toast.LENGTH_LONG).show();

						return ;

					}

					//再对姓名进行判读
					if( true ==  SName.matches(reg) && !"".equals(SName))
					{
						// The success toast is shown before saving, and SaveCardNumber then
						// finishes the activity.
						Toast.makeText( IdCardAcrivity.this , "实名认证成功", Toast.LENGTH_LONG).show();

						SName = SName + "@@" +ScardNumber;
						SaveCardNumber(SName);  //保存SName字符:特殊分隔至SharedPreferences

					}					
					else
					{
						Toast.makeText( IdCardAcrivity.this , "请输入正确的姓名", Toast.LENGTH_LONG).show();

					}

				}
				else
				{
					Toast.makeText( IdCardAcrivity.this , "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
				}

			}
		});



	}

	private void InitControls()
	{

		// Called before any content is set, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = getResources().getDisplayMetrics(); 

		int mWidth = dm.widthPixels; // 屏幕宽度  
		int mHeight = dm.heightPixels; // 屏幕高度 

		setContentView( getRes("id_card_layout", "layout") );

		RelativeLayout rl = (RelativeLayout) findViewById (  getRes("Card_Parent", "id")  );  

		// mWidth / 3 is integer division done before scaling. Landscape width 1920 gives 640*1.5 =
		// 960; portrait width 1080 gives 360*2.5 = 900.
		if ( mWidth > mHeight )
		{
			rl.setLayoutParams(  new LinearLayout.LayoutParams( (int) (mWidth / 3 * 1.5 ), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		else
		{ //竖屏
			rl.setLayoutParams(    new LinearLayout.LayoutParams( (int) (mWidth / 3 * 2.5 ),  LinearLayout.LayoutParams.MATCH_PARENT) );
		}

		// Touches outside the window do not finish the activity.
		this.setFinishOnTouchOutside(false); 

		Name = (EditText) findViewById(  getRes("Name_Edit", "id")  );//姓名输入框
		CardNumber = (EditText) findViewById(  getRes("CardNumber", "id")  ); //身份证输入框

		Confirm  = (Button) findViewById(   getRes("Confirm", "id")  );
		Close  = (ImageView) findViewById(   getRes("Close", "id")  );

		Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//关闭输入实名认证的界面
				finish(); 

			}
		});

	}

	/**
	 * commit writes synchronously, and the activity finishes right after the write.
	 */
	private void SaveCardNumber( String Data ) //将需要保存的身份证号保存至CardNumber.xml
	{
		SharedPreferences preferences = this.getSharedPreferences("CardNumber", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("CardNumber",Data);
		editor.commit();

		finish();

	}

	/**
	 * getIdentifier returns 0 when no resource matches the given name and type.
	 */
	private int getRes(String name, String type) 
	{
		int id = this.getResources().getIdentifier(name, type, this.getPackageName());
		return id;
	}


}

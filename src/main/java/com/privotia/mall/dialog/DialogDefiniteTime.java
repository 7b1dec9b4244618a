/*
 * Bottom-anchored two-page picker that turns a chosen year, month, day, hour and minute into one
 * value for an OnStringBackListener. The first page holds the year, month and day wheels, and the
 * second page holds the hour and minute wheels. On the first page the two buttons act as Cancel
 * and Next, and on the second page as Last and Confirm, so confirmation only happens from the
 * second page. Changing the year or month rebuilds the day wheel so it offers only days that exist
 * in that month. On confirm, the wheel indexes are turned back into a date string, converted by
 * DateUtils.ToUnixDate and passed to the listener before the dialog closes.
 */
package com.privotia.mall.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privotia.mall.R;
import com.privotia.mall.adapter.DateArrayAdapter;
import com.privotia.mall.adapter.DateNumericAdapter;
import com.privotia.mall.adapter.MyViewPagerAdapter;
import com.privotia.mall.utils.ViewPagerCompat;
import com.privotia.mall.wheel.OnWheelChangedListener;
import com.privotia.mall.wheel.WheelView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 精确的选择时间的dialog
 */
public class DialogDefiniteTime extends AlertDialog implements View.OnClickListener {
    private Window window = null;
	private TextView btn_left, btn_right;
	/**
	 * The year, month and day wheels are looked up in leftView, and the hour and minute wheels in
	 * rightView.
	 */
	private WheelView wheel_month,wheel_year,wheel_day,wheel_hour,wheel_minute;
	private Context context;

	private OnStringBackListener listener;
	/**
	 * Holds the two inflated pages, left first, in the order the ViewPager adapter receives them.
	 */
	private List<View> list = new ArrayList<View>();
	private ViewPagerCompat viewPager;
	private View leftView, rightView;
	/**
	 * Set in initLeftView. onClick adds the year wheel's index to this calendar's year, so
	 * initLeftView must run before a confirm click.
	 */
	private Calendar calendar;
	
	/**
	 * 当前时间的构造方法
	 */
	public DialogDefiniteTime(Context context, OnStringBackListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	private void initLeftView(){
		wheel_day = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_day);
		wheel_year = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_year);
		wheel_month = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_month);
		wheel_year.SetIsNeedScale(true);
        wheel_year.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_day.SetIsNeedScale(true);
        wheel_day.SetScaleGravity(WheelView.ScaleEnum.Left);
        wheel_month.SetIsNeedScale(true);
        //日期改变监听
        OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year and month wheels share this listener, so a change on either one
				// recomputes the day range.
				updateDays(context, wheel_year, wheel_month, wheel_day);
			}
		};

		//月
		String[] month = {"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
		calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which matches the label array: index 0 is "01月", so the
		// current month index selects its own label.
		int curMonth = calendar.get(Calendar.MONTH);
		DateArrayAdapter adapterMonth = new DateArrayAdapter(context, month, curMonth);
		wheel_month.setViewAdapter(adapterMonth);
        wheel_month.setCurrentItem(curMonth);
        wheel_month.addChangingListener(listener);

		//年
        int curYear = calendar.get(Calendar.YEAR);
        // The adapter is built from curYear to curYear + 1 with index 0 selected. Both updateDays
        // and onClick read a year as the current year plus this wheel's index.
        DateNumericAdapter adapterYear = new DateNumericAdapter(context, curYear, curYear + 1, 0);
        wheel_year.setViewAdapter(adapterYear);
        wheel_year.setCurrentItem(0);
        wheel_year.addChangingListener(listener);
        
        //日
        updateDays(context, wheel_year, wheel_month, wheel_day);
        // updateDays has just installed the day adapter and kept the old index, so this moves the
        // wheel to today. Calendar.DATE is one-based and the wheel index is zero-based, hence the
        // minus one.
        wheel_day.setCurrentItem(calendar.get(Calendar.DATE)-1);
	}
	
	private void initRightView(){
		wheel_hour = (WheelView) rightView.findViewById(R.id.dialog_definiteTime_wheel_hour);
		wheel_minute = (WheelView) rightView.findViewById(R.id.dialog_definiteTime_wheel_minute);
		wheel_hour.SetIsNeedScale(true);
        wheel_hour.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_minute.SetIsNeedScale(true);
        wheel_minute.SetScaleGravity(WheelView.ScaleEnum.Left);
        
		//时
        String[] hour = {"0点","1点","2点","3点","4点","5点","6点","7点","8点","9点","10点","11点","12点","13点","14点","15点","16点","17点","18点","19点","20点","21点","22点","23点"};
        // A label's index equals its hour value (index 0 is "0点"), which onClick relies on when it
        // writes the hour index directly.
        DateArrayAdapter adapterHour = new DateArrayAdapter(context, hour, 1);
        wheel_hour.setViewAdapter(adapterHour);
		
        //分
        String[] minute = {"0分","1分","2分","3分","4分","5分","6分","7分","8分","9分","10分","11分","12分","13分","14分","15分","16分","17分","18分","19分",
        		"20分","21分","22分","23分","24分","25分","26分","27分","28分","29分","30分","31分","32分","33分","34分","35分","36分","37分",
        		"38分","39分","40分","41分","42分","43分","44分","45分","46分","47分","48分","49分","50分","51分","52分","53分","54分","55分","56分","57分","58分","59分"};
		// As with hours, a minute label's index equals its minute value.
		DateArrayAdapter adapterMinute = new DateArrayAdapter(context, minute, 1);
        wheel_minute.setViewAdapter(adapterMinute);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_definitetime);

        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        // Anchored at the bottom at full screen width with no background drawable, so only the
        // layout's own content shows.
        window.setGravity(Gravity.BOTTOM);
        int width = ScreenUtil.getScreenWidth();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

        viewPager = (ViewPagerCompat) findViewById(R.id.dialog_definiteTime_viewPager);
        btn_right = (TextView) findViewById(R.id.dialog_definiteTime_btn_ok);
        btn_left = (TextView) findViewById(R.id.dialog_definiteTime_btn_cancel);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 is the date page. The labels show that the right button advances there
				// and that the left button goes back from the time page.
				if(arg0==0){
					btn_left.setText(BaseApplication.getResString(R.string.Cancel));
					btn_right.setText(BaseApplication.getResString(R.string.Next));
				}else{
					btn_left.setText(BaseApplication.getResString(R.string.Last));
					btn_right.setText(BaseApplication.getResString(R.string.Confirm));
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

        // The wheels are found through these page roots, not through the dialog's findViewById.
        leftView = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_one, null);
        rightView = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_two, null);

        list.add(leftView);
		list.add(rightView);
		MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(list);
		viewPager.setAdapter(viewPagerAdapter);

        // Both pages must be inflated before these calls, since the wheels are looked up inside
        // leftView and rightView.
        initLeftView();
		initRightView();
    }

    /**
	 * 根据年份和月份，设置每月的最大天数
	 */
	private void updateDays(Context context, WheelView wheel_year, WheelView wheel_month, WheelView wheel_day) {
		// A fresh Calendar is used so the calendar field that onClick reads is left alone. Its
		// year is still the current year, to which the wheel index is added.
		Calendar calendar = Calendar.getInstance();
		// Today's day of month only feeds the adapter's third argument. The wheel position comes
		// from wheel_day's current item instead.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// 先设为1号，避免切换到较短月份时日期溢出到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + wheel_year.getCurrentItem());
	    calendar.set(Calendar.MONTH, wheel_month.getCurrentItem());
	    // getActualMaximum follows the chosen year, so month index 1 gives 29 in a leap year and
	    // 28 otherwise.
	    int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	    DateNumericAdapter adapter = new DateNumericAdapter(context, 1, maxDays, today-1);
	    wheel_day.setViewAdapter(adapter);
	    // The previous day index is kept but clamped. For example, index 30 (the 31st) in a 30-day
	    // month gives min(30, 31) = 30, which is index 29.
	    int curDay = Math.min(maxDays, wheel_day.getCurrentItem() + 1);
	    wheel_day.setCurrentItem(curDay - 1, true);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_definiteTime_btn_cancel:
			//取消
			if(viewPager.getCurrentItem()==0){
				// On the date page, Cancel closes the dialog. On the time page, the same button
				// returns to the date page without closing.
				dismiss();
			}else{
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.dialog_definiteTime_btn_ok:
			//确定
			if(viewPager.getCurrentItem()==0){
				// From the date page, the right button only advances. Nothing is sent until it is
				// pressed on the time page.
				viewPager.setCurrentItem(1);
			}else{
				StringBuffer sb = new StringBuffer();
				// The integer additions are evaluated before string concatenation, so month index
				// 2 gives "3/" rather than "21/". The parts are not zero-padded: day index 4, hour
				// 9 and minute 7 give "<year>/3/5 9:7".
				sb.append(calendar.get(Calendar.YEAR)+wheel_year.getCurrentItem()+"/").append(wheel_month.getCurrentItem()+1+"/").append(wheel_day.getCurrentItem()+1+" ")
				.append(wheel_hour.getCurrentItem()+":").append(wheel_minute.getCurrentItem());
				// The string goes to DateUtils.ToUnixDate with the pattern yyyy/MM/dd HH:mm, and
				// its result reaches the listener before the dialog closes.
				listener.onStringBack(DateUtils.ToUnixDate(sb.toString(), "yyyy/MM/dd HH:mm"));
				dismiss();
			}
			break;
		default:
			break;
		}
	}

}

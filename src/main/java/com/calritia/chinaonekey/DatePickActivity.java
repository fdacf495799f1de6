package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择预约日期：extra "date" 为当前值（yyyy-MM-dd，可为空），保存后以同名 extra 返回
 */
public class DatePickActivity extends BaseActivity {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private DatePicker dp_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_pick);
        setTitle(R.string.date_pick_title);
        dp_date = (DatePicker) findViewById(R.id.dp_date);
        Calendar c = Calendar.getInstance();
        String date = getIntent().getStringExtra("date");
        try {
            if (date != null) {
                c.setTime(sdf.parse(date));
            }
        } catch (ParseException e) {
            // 不是日期（如提示文字），用今天
        }
        dp_date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        getbtn_right().setText("保存");
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth());
                Intent intent = new Intent();
                intent.putExtra("date", sdf.format(picked.getTime()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}

/*
 * Bottom sheet for picking an address: it shows the auto-located position, up to three saved
 * addresses from the list passed in, and a text field for typing one. onCreateView finds and fills
 * the rows, and setUiBeforShow attaches click handlers to those same views, so it relies on
 * running after onCreateView. Each choice goes to the PriorityListener as two strings: a picked
 * row fills the second and typed text fills the first, with the other left empty. The dialog then
 * closes.
 */
package com.calritia.chinaonekey.tools.dialog.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.dialog.utils.ViewFindUtils;
import com.calritia.chinaonekey.tools.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 列表对话框
 */
public class ShareBottomDialog extends BottomBaseDialog<ShareBottomDialog> {

    private LinearLayout posl;
    private LinearLayout pos1;
    private LinearLayout pos2;
    private LinearLayout pos3;
    private TextView phonePos;
    private TextView pos1t;
    private TextView pos2t;
    private TextView pos3t;
    private LinearLayout submit;
    private EditText posE;
    /**
     * Saved addresses, of which only the first three are shown, one per row. The constructors that
     * take a list replace it outright, so it may be null, which onCreateView handles.
     */
    private List<Address> sharing = new ArrayList<Address>();
    /**
     * Set to 1 once touching the input has revealed the submit button; nothing here resets it.
     */
    public int ishandler=0;

    /**
     * Receives the chosen address. Only the three-argument constructor sets it, so every call is
     * guarded by a null check.
     */
    private PriorityListener listener;

    /**
     * Keeps the list but sets no listener, so a selection here only closes the dialog.
     */
    public ShareBottomDialog(Context context, View animateView, List<Address> pos ) {
        super(context, animateView);
        this.sharing = pos;
    }

    public ShareBottomDialog(Context context) {
        super(context);
    }

    public ShareBottomDialog(Context context, List<Address> pos, PriorityListener listener) {
        super(context);
        this.context=context;
        this.sharing=pos;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.dialog_address, null);
        phonePos = ViewFindUtils.find(inflate, R.id.phonePos);
        posl=  ViewFindUtils.find(inflate, R.id.posl);
        pos1=  ViewFindUtils.find(inflate, R.id.pos1);
        pos2=  ViewFindUtils.find(inflate, R.id.pos2);
        pos3=  ViewFindUtils.find(inflate, R.id.pos3);
        pos1t=  ViewFindUtils.find(inflate, R.id.pos1t);
        pos2t=  ViewFindUtils.find(inflate, R.id.pos2t);
        pos3t=  ViewFindUtils.find(inflate, R.id.pos3t);
        submit= ViewFindUtils.find(inflate, R.id.submit);
        posE= ViewFindUtils.find(inflate, R.id.posE);

        // The located position is read from the shared Constant.position field at the moment the
        // view is built.
        phonePos.setText("自动定位："+ Constant.position);
        // A null list hides the whole saved-address block. An empty list shows no row and leaves
        // posl as the layout defines it. Each row text is the name, then province, city and
        // district run together, a space, and the street address: name A, province P, city C,
        // district D and address X give "A：PCD X".
        if(sharing!=null){
            if(sharing.size()>0){
                posl.setVisibility(View.VISIBLE);
                pos1.setVisibility(View.VISIBLE);
                pos1t.setText(sharing.get(0).getName()+"："+sharing.get(0).getProvince()+sharing.get(0).getCity()+sharing.get(0).getDistrict()+" "+sharing.get(0).getAddress());
            }
            if(sharing.size()>1){
                pos2.setVisibility(View.VISIBLE);
                pos2t.setText(sharing.get(1).getName()+"："+sharing.get(1).getProvince()+sharing.get(1).getCity()+sharing.get(1).getDistrict()+" "+sharing.get(1).getAddress());
            }
            if(sharing.size()>2){
                pos3.setVisibility(View.VISIBLE);
                pos3t.setText(sharing.get(2).getName()+"："+sharing.get(2).getProvince()+sharing.get(2).getCity()+sharing.get(2).getDistrict()+" "+sharing.get(2).getAddress());
            }
        }else{
            posl.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        pos1.setOnClickListener(new View.OnClickListener() {//点击选择地址
            @Override
            public void onClick(View v) {
                // The row's displayed text goes in the second argument with an empty first; this
                // is how the listener tells a picked row from typed input.
                if(listener!=null) listener.setActivityText("", pos1t.getText().toString());
                dismiss();
            }
        });
        pos2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) listener.setActivityText("", pos2t.getText().toString());
                dismiss();
            }
        });
        pos3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) listener.setActivityText("", pos3t.getText().toString());
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e("~~~~~~~~~~~~pEdit~~~~~~~~"+posE.getText().toString());
                // Typed text goes in the first argument with an empty second. An empty field still
                // calls the listener, with two empty strings.
                if(listener!=null) listener.setActivityText(posE.getText().toString(), "");
                dismiss();
            }
        });

        // every second touch on the input shows the submit button
        posE.setOnTouchListener(new View.OnTouchListener() {
            // count belongs to this listener instance and persists across touches.
            int count=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts every MotionEvent, not whole taps. A press and its release are two
                // events, so one ordinary tap reaches 2, shows the button and resets count to 0.
                count++;
                if(count==2){
                    submit.setVisibility(View.VISIBLE);
                    count=0;
                    if(listener!=null) listener.whiteText();
                    ishandler=1;
                }
                // Returning false leaves the event to the EditText, so its own focus and cursor
                // handling still run.
                return false;
            }
        });
    }
    /**
     * Callback for the host. setActivityText gets typed text first and a picked row second, and
     * whiteText signals that the submit button has just been shown.
     */
    public interface PriorityListener {

        public void setActivityText(String pupPosts,String pos);

        void whiteText();
    }
}

/*
 * Persists five settings in the private shared preferences file "MyData": three flags, a time
 * value and a fail count. Each getter reads the file again and returns a default when the key is
 * missing: false for the flags, 5 for time and 0 for fail. Each setter writes one key and commits
 * it before returning. initData writes all five defaults in one commit.
 */
package com.example.zhou.livewallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {
    Context context;
    SharedPreferences data;
    SharedPreferences.Editor editor;
    public DataStore(Context context){
        this.context = context;
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        if(null == data){
            initData();
        }
    }

    /**
     * Overwrites every stored value with its default in one commit, so calling it after any setter
     * resets that setting.
     */
    public void initData(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isPay",false);
        editor.putBoolean("isLoop",false);
        editor.putBoolean("isOff",false);
        editor.putInt("time",5);
        editor.putInt("fail",0);
        editor.commit();
    }

    public void setIsPay(boolean isPay){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isPay",isPay);
        // commit writes before returning, so a getter called right after sees the new value.
        editor.commit();
    }

    public boolean getIsPay(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        return data.getBoolean("isPay",false);
    }

    public void setIsLoop(boolean isLoop){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isLoop",isLoop);
        editor.commit();
    }

    public boolean getIsLoop(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        return data.getBoolean("isLoop",false);
    }

    public void setIsOff(boolean isOff){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isOff",isOff);
        editor.commit();
    }

    public boolean getIsOff(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        return data.getBoolean("isOff",false);
    }

    public void setTime(int time){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putInt("time",time);
        editor.commit();
    }

    public int getTime(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        // 5 is also the value initData stores, so an unset time and a reset time read the same.
        return data.getInt("time",5);
    }

    public void setFail(int fail){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putInt("fail",fail);
        editor.commit();
    }

    public int getFail(){
        data = context.getSharedPreferences("MyData",Context.MODE_PRIVATE);
        return data.getInt("fail",0);
    }
}

package au.com.valtevio.today.utils;

//回调接口
public interface TypeListener {

    //确定回调
    public void confirm();

    //取消回调
    public void cancel();
}

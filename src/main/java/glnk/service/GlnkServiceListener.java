/*
 * Empty-bodied callbacks for service events: authorization results, device login status, version,
 * push and time stamp info, transparent messages, reboot, ability, alarm push and remaining cloud
 * days. Every method body is empty, so a subclass overrides only the events it cares about and any
 * other event is ignored.
 */
package glnk.service;

/**
 * Abstract although it declares no abstract method, so it can be instantiated only through a
 * subclass, anonymous or named.
 */
public abstract class GlnkServiceListener   
{  
	public void onChanged(String uid, int flag)
	{
	}
	//服务器授权初始化返回数据接口
	public void onCloudAuthResult(int errcode,String errmsg)
	{
	}
	//APP授权初始化返回数据接口
	public void onSdkKeyAuthResult(int errcode,String errmsg)
	{
	}
	//返回设备登陆状态的改变
	public void onDevLPStatusChanged(String uid, int result)
	{
	}
	//接收到的版本数据
	public void onDevVersion(String uid, String version)
	{
	}
	//消息推送返回数据接口
	public void onPushSvrInfo(String uid,String token,int status)
	{
		
	}
	public void onDevLbsSvrTimeStamp(int zero, String firTimeStr)
	{
		
	}
	
	
	//设备P2p透传指令返回数据
	protected void onGooSvrTransMsgRsp(byte[] devToken, int type, int seq, int result, byte[] msg, int msgLen)
	{
		
	}
	protected void onGooSvrDDStateTips(String uid, int pushType, int verCode, int hisVerCode,String title, String content)
	{
		
	}
	//门铃网页域名的回调函数
	protected void onDevDoorDellWebDomain(String uid, String url, int errCode)
	{
		
	}
	//重启设备的回调函数
	protected void onGooSvrTransRebootRsp(String uid, int hisErrCode,int type)
	{
		
	}
	//设备权限数据
	protected void onDevAbilityCallBack(String uid, String ability)
	{
		
	}

	//设备的门铃告警推送数据
	protected void onGooSvrAlarmPushCallBack(String uid, String strJson)
	{
		
	}
	//查询剩余天数的回调函数
	protected void onDevCloudDaysCallBack(String uid,int cloudDays)
	{
		
	}
	  
}

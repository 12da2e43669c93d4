/*
 * Constants for the device link: main and sub stream numbers, PTZ command codes, OWSP data types
 * and audio switch values, and ResponseCode values for disconnect reasons, device login failures
 * and message auth results. The class is final and holds only static constants.
 */
package glnk.util;

public final class GlnkCode  
{   
	/*
	 *  Stream Number Defined.
	 */
	public final static int TLV_STREAM_MAIN	= 0;
	public final static int TLV_STREAM_SUB	= 1;

	/**
	 * The codes are not in declaration order. Stop is 0, auto cruise (15) sits after the iris
	 * codes, and 1 to 4 and 19 are unassigned, so a new command must avoid every listed value.
	 */
	public static class PTZCMD {
		public final static int PTZ_ZOOM_DEC		= 5;
		public final static int PTZ_ZOOM_INC		= 6;
		public final static int PTZ_FOCUS_INC		= 7;
		public final static int PTZ_FOCUS_DEC		= 8;
		public final static int PTZ_MV_UP			= 9;
		public final static int PTZ_MV_DOWN			= 10;
		public final static int PTZ_MV_LEFT			= 11;
		public final static int PTZ_MV_RIGHT		= 12;
		public final static int PTZ_IRIS_INC		= 13;
		public final static int PTZ_IRIS_DEC		= 14;
		public final static int PTZ_GOTO_PRESET		= 16;
		public final static int PTZ_SET_PRESET		= 17;
		public final static int PTZ_CLEAR_PRESET	= 18;
		public final static int PTZ_ACTION_RESET	= 20;

		public final static int PTZ_AUTO_CRUISE		= 15;

		public final static int PTZ_MV_LEFTUP			= 21;
		public final static int PTZ_MV_LEFTDOWN		= 22;
		public final static int PTZ_MV_RIGHTUP		= 23;
		public final static int PTZ_MV_RIGHTDOWN	= 24;
		public final static int PTZ_CLEAR_TOUR		= 25;
		public final static int PTZ_ADD_PRESET_TO_TOUR 	= 26;
		public final static int PTZ_DEL_PRESET_TO_TOUR 	= 27;
		
		public final static int PTZ_MV_STOP			= 0;
	}
	
	/**
	 * The data types (0 to 2) and the audio switch values (0 and 1) reuse the same numbers, so
	 * each set is meaningful only in its own call.
	 */
	public static final int OWSP_VIDEO_DATA			= 0;
	public static final int OWSP_AUDIO_DATA			= 1;
	public static final int OWSP_MIXED_DATA			= 2;

	public static final int OWSP_START_AUDIO		= 0;
	public static final int OWSP_CLOSE_AUDIO    	= 1;

	/**
	 * The values fall into groups: 0 and 2000 to 2005 for disconnect reasons, negative values for
	 * device login failures, and 1 upward plus 0xA01 for auth results carried in messages.
	 */
	public static class ResponseCode
	{
		public final static int ONDISONNECTED_ERR_OK = 0;
		public final static int ONDISONNECTED_ERR_CONNING_IM = 2000;		//理论上不会出现这种
		public final static int ONDISONNECTED_ERR_CONNING_TIMEOUT = 2001;	//连接硬件设备超时
		public final static int ONDISONNECTED_ERR_MAX_CONN = 2002;			//表示硬件连接数太多
		public final static int ONDISONNECTED_ERR_NO_AUTH = 2003;			//没有检测到用户名密码或者用户名密码输入错误，会出现对应的断开
		public final static int ONDISONNECTED_ERR_CONNING_FAIL = 2004;		//连接过程中失败
		public final static int ONDISONNECTED_ERR_ALIVE_TO = 2005;			//连接超时，请核对mac和密码跟类型
		
		//设备登陆错误码
		public final static int CONN_DEV_OFFLINE	  = -2;//设备不在线
		/**
		 * The login failure codes are -2, -20, -8, -9 and -10; -2 matches
		 * CommonCode.DEVSTATUS_OFFLINE.
		 */
		public final static int CONN_AUTH_FAILED 	  = -20;//设备连接认证失败
		public final static int CONN_LOGIN_CMD_ERR	  = -8;//设备连接失败
		public final static int CONN_LOGIN_DISCONN	  = -9;//设备等了
		public final static int GLNK_AUTH_LOGIN_FAILED = -10;
		
		//消息返回的错误码
		public final static int GLNK_AUTH_SUCC				= 1;    //	// 授权成功
		public final static int GLNK_AUTH_USER_PWD_ERROR	= 2;	//	// 用户名或密码错误
		public final static int GLNK_AUTH_PDA_VERSION_ERROR	= 4;	//  // APP升低级
		public final static int GLNK_AUTH_MAX_USER_ERROR	= 5;	//	// 用户达到最大
		public final static int GLNK_AUTH_DEVICE_OFFLINE	= 6;	//	// 设备不在线
		public final static int GLNK_AUTH_DEVICE_HAS_EXIST	= 7;   // 设备已经被授权
		public final static int GLNK_AUTH_DEVICE_OVERLOAD	= 8;	//	// 已达到系统最大授权路数
		public final static int GLNK_AUTH_INVALID_CHANNLE	= 9;	//	// IP通道号无效
		public final static int GLNK_AUTH_PROTOCOL_ERROR	= 10;
		public final static int GLNK_AUTH_NOT_START_ENCODE	= 11;	//	// 编码器没有启动
		public final static int GLNK_AUTH_TASK_DISPOSE_ERROR= 12;	//	// 系统线程分配失败
		public final static int GLNK_AUTH_CONFIG_ERROR		= 13;	//	// 设备配置错误
		public final static int GLNK_AUTH_NOT_SUPPORT_TALK  = 14;
		public final static int GLNK_AUTH_TIME_ERROR		= 15;	//	// 时间检验错误
		public final static int GLNK_AUTH_OVER_INDEX_ERROR  = 16;	//	// 远程索引达到最大值
		public final static int GLNK_AUTH_MEMORY_ERROR      = 17;	//	// 内存分配错误
		public final static int GLNK_AUTH_QUERY_ERROR   	= 18;	//	// 登录记录查询失败
		public final static int GLNK_AUTH_NO_USER_ERROR 	= 19;	//	// 用户已登录
		public final static int GLNK_AUTH_NOW_EXITING   	= 20;	//	// 设备正在退出
		public final static int GLNK_AUTH_GET_DATA_FAIL 	= 21;	//	// 获取用户信息失败
		public final static int GLNK_AUTH_RIGHT_ERROR		= 22;	//	// 用户权限错误
		public final static int GLNK_AUTH_OPEN_LOCK_PWD_ERROR = 23;//	// 开锁密码错误
		public final static int GLNK_AUTH_NO_VIDEO			= 24;	//	// 通道没有信号
		public final static int GLNK_AUTH_WIFI_CONFIG_FAILED= 25;	//	// WIFI 配置应答错误
		public final static int NOT_READY_UPLOAD			= 26;	//	//uploadFile
		public final static int UPLOAD_FAILED  				= 27;
		public final static int NO_CONFIG_FILE  			= 28;
		public final static int DOWNLOAD_FAILED  			= 29;
		public final static int PASSWROD_CONFIG_FAILED      = 30;	//密码配置错误
		public final static int INVALID_DEVICE              = 31;	//无效设备
		public final static int IR_LEARNING_TIMEOUT         = 32;	//红外学习超时
		/**
		 * 0x20 is 32 and 0x21 is 33, the same values as IR_LEARNING_TIMEOUT and
		 * OPEN_RECORD_FAILED. A switch that uses both constants of either pair as case labels will
		 * not compile, and a code of 32 or 33 cannot be told apart by value.
		 */
		public final static int GLNK_AUTH_CRYPT_ERROR       = 0x20;
		public final static int GLNK_AUTH_4G_INVAILD        = 0x21;

		public final static int CLOSE_RECORD_FAILED         = 34;
		public final static int OPEN_RECORD_FAILED          = 33;

		/**
		 * 0x30 to 0x32 are 48 to 50, above the decimal codes, so they do not collide with them.
		 */
		public final static int GLNK_AUTH_UNSPPORT_STREAMTYPE = 0x30; //不支持的码流类型
		public final static int GLNK_AUTH_UNSPPORT_DATATYPE = 0x31;  //不支持听或者说
		public final static int GLNK_AUTH_DEV_FUN_NOREG = 0x32;
		/**
		 * 0xA01 is 2561, outside the 2000 to 2005 disconnect range.
		 */
		public final static int GLNK_AUTH_ERR_PROTOCAL	= 0xA01;
}//EndClass
}

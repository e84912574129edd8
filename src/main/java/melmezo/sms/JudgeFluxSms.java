/*
 * Limits calls per wall-clock second against standardFlux, which the bind response sets. judge
 * counts one per call and judge(size) counts size. standardFlux is 0 until set, and then only the
 * first call of each second passes.
 */
package melmezo.sms;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 功能描述：对业务端进行流控
 */
public class JudgeFluxSms {
	public static Logger logger = Logger.getLogger(JudgeFluxSms.class);
	
	private static JudgeFluxSms instance = new JudgeFluxSms();
	private int fluxNum = 0;
	//每秒流控大小,由鉴权响应设置
	public static int standardFlux=0;
	private String oldTime = "";
	
	public static JudgeFluxSms getInstance(){
		return instance;
	}
	
	public JudgeFluxSms(){
		SimpleDateFormat sdf=new SimpleDateFormat("mmss");
		oldTime=sdf.format(new Date());
	}
	
	public boolean judge(){
		SimpleDateFormat sdf=new SimpleDateFormat("mmss");
		String newTime=sdf.format(new Date());
		// The first call in a new second resets the count and passes without being counted. For
		// example, with standardFlux 3, calls 2 and 3 count to 1 and 2 and pass, while call 4
		// counts 3 and fails.
		if(oldTime.equals(newTime)){
			fluxNum ++;
			if(fluxNum < standardFlux){
				logger.debug("the flux is below.");
				return true;
			}else{
				logger.debug("the flux is over.");
				return false;
			}
		}else{
			oldTime = newTime;
			fluxNum = 0;
			logger.debug("refurbish time and fluxNum.");
			return true;
		}
	}
	public boolean judge(int size){
			SimpleDateFormat sdf=new SimpleDateFormat("mmss");
			String newTime=sdf.format(new Date());
			if(oldTime.equals(newTime)){
				fluxNum += size;
				if(fluxNum < standardFlux){
					logger.debug("the flux is below.");
					return true;
				}else{
					logger.debug("the flux is over.");
					return false;
				}
			}else{
				oldTime = newTime;
				fluxNum = 0;
				logger.debug("refurbish time and fluxNum.");
				return true;
			}
	}

	
}

/*
 * Packs a WeatherEntity into one length-prefixed, CRC-checked frame and reports whether a
 * "WEATHEROK" reply came back. buildRequest writes nothing; the frame comes from onBodyData
 * instead. onBodyData encodes each section into its own array, sums their lengths into a two-byte
 * header, copies everything through appendBytes into one buffer and appends a CRC. The simple and
 * withPop flags given to create decide whether the icon and rain-probability sections are
 * included.
 */
package com.zalvelio.sportwatch.ble.action.config;

import android.util.Log;

import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherHourData;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.BleLog;

import java.util.List;

public class SetWeatherAction extends BaseAction<Boolean> {
	private String TAG = "WEATHER";
	private WeatherEntity weather;
	private boolean simple = false;
	private boolean withPop = false;
	private SetWeatherAction() {
	}
	
	/**
	 * This write offset is shared with appendBytes. onBodyData resets it to 0 before copying, so
	 * every call fills the buffer from the front.
	 */
	int index =0;
	private void appendBytes(byte[] array, byte[] out){
		// Copies the whole source array at the current offset and advances past it, so the target
		// must have room for it; the buffer size comes from allLong.
		System.arraycopy(array, 0, out, index, array.length);
		index += array.length;
		Log.d("SetWeatherAction", "index :" + index + ",src.length :" + array.length);
	}
	
	/**
	 * 添加天气协议
	 * @param weather
	 * @param simple simple=true,不包含图标数据
	 * @param withPop 使用包含pop的版本
	 */
	public static SetWeatherAction create(WeatherEntity weather, boolean simple, boolean withPop) {
		SetWeatherAction action = new SetWeatherAction();
		action.weather = weather;
		action.simple = simple;
		action.withPop = withPop;
		return action;
	}

	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 9).equals("WEATHEROK");
	}

	@Override
	protected void notifyResult() {
		// Reports whatever parseResponse saw so far; false unless a "WEATHEROK" reply arrived first.
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 9).equals("WEATHEROK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
	}

	@Override
	public byte[] onBodyData() {
		//header 
	   byte[] TAG_BYTES = new byte[TAG.length()];
	   for(int i=0;i<TAG.length();i++){
		   TAG_BYTES[i] = (byte) TAG.charAt(i);
	   }
	   
	   byte[] header = new byte[2];
	   
	   //body
	   try{
	   // Each text field ends with a comma, and its length is its UTF-8 byte count, so multibyte
	   // characters take more than one byte each.
	   byte[] cityName = (weather.getCityName()+",").getBytes("UTF-8");
	   byte[] weatherName = (weather.getWeatherState() + ",").getBytes("UTF-8");
	   byte[] airQuality = (weather.getAirQuality() + ",").getBytes("UTF-8");
	   byte[] dayTem = new byte[3];
		  dayTem[0] = ByteUtils.toByte(weather.getDayMaxTemp());//最高温度
		  dayTem[1] = ByteUtils.toByte(weather.getDayMinTemp());//最低温度
		  dayTem[2] = ByteUtils.toByte(weather.getDayTemp());//实时温度
	  
	   
	   StringBuffer sbHourWeatherState = new StringBuffer();
	   List<WeatherHourData> hours = weather.getHoursWeatherList();
	   byte[] hoursTem = new byte[24];
	   // Exactly 24 hourly entries are read, and a shorter list makes hours.get throw, which ends
	   // in the null return. Every state is preceded by a comma and one more closes the list, so
	   // states A, B, ... give ",A,B,...,".
	   for(int i=0;i<24;i++){
		   WeatherHourData data2 = hours.get(i);
		   sbHourWeatherState.append(",");
		   sbHourWeatherState.append(data2.getWeatherState());
		   hoursTem[i] = ByteUtils.toByte(data2.getTemp());
	   }
	   sbHourWeatherState.append(",");
	   byte[] hoursWeatherState = sbHourWeatherState.toString().getBytes("UTF-8");
	   
	   StringBuffer sbDayWeatherState = new StringBuffer();
	   List<String> fiveDayWeatherState = weather.getFuture5DayWeatherState();
	   for(int i=0;i<fiveDayWeatherState.size();i++){
		   sbDayWeatherState.append(",");
		   sbDayWeatherState.append(fiveDayWeatherState.get(i));
	   }
	   sbDayWeatherState.append(",");
	   byte[] futureWeatherState = sbDayWeatherState.toString().getBytes("UTF-8");
	   
	   List<Integer> fiveDayMaxTem = weather.getFuture5DayMaxTemp();
	   // The array is fixed at five bytes. Fewer temperatures leave trailing zeros, and more than
	   // five overflow into the exception path.
	   byte[] futureMaxTem = new byte[5];
	   for(int i=0;i< fiveDayMaxTem.size();i++){
		   futureMaxTem[i] = ByteUtils.toByte(fiveDayMaxTem.get(i).intValue());
	   }
	   
	   // This one-byte separator is written after the min-temperature section and after each icon
	   // section, and it also sits between pop and the future pop text.
	   byte[] spilt = {(byte)44};
	   
	   List<Integer> fiveDayMinTem = weather.getFuture5DayMinTemp();
	   byte[] futureMinTem = new byte[5];
	   for(int i=0;i< fiveDayMinTem.size();i++){
		   futureMinTem[i] = ByteUtils.toByte(fiveDayMinTem.get(i).intValue());
	   }
	   
	   byte[] pop = {ByteUtils.toByte(weather.getPop())};//降雨概率
	   
	   StringBuffer popSB = new StringBuffer();
	   List<Integer> futureWeatherPopList = weather.getFuture5DayWeatherPop();
	   for(int i = 0;i<futureWeatherPopList.size();i++){
		   popSB.append(",");
		   popSB.append( futureWeatherPopList.get(i));
	   }
	   popSB.append(",");
	   byte[] futureWeatherPop = popSB.toString().getBytes("UTF-8"); // 向后5天降雨概率
	   
	   
	   //图标
	   
	   byte[] nowIcon = new byte[2];//当前天气icon
	   byte[] hoursIcon = new byte[2 * 24];//24小时icon
	   byte[] futureIcon = new byte[2 * 5];//向后5天icon
	   
	   if(!simple){//获取图标数据
		   ByteOrderUtils.writeShortLittleEndian(nowIcon, (short)weather.getIcon(),0);
		   // Each entry of hours takes two bytes. hoursIcon holds 24, so a longer list overflows
		   // into the exception path.
		   for(int i = 0;i<hours.size();i++){
		   	 ByteOrderUtils.writeShortLittleEndian(hoursIcon, (short)hours.get(i).getIcon(),i*2);
    	   }
		   List<Integer> futureWeatherStateIcon = weather.getFuture5DayWeatherStateIcon();
		   for(int i=0;i<futureWeatherStateIcon.size();i++){
			   ByteOrderUtils.writeShortLittleEndian(futureIcon,futureWeatherStateIcon.get(i).shortValue(),i*2);
		   }
	   }
	
	   
	   
	   //crc检验
	   byte[] crc16 = new byte[2];
	   
	   
	   // This sum must match the appendBytes sequence exactly. The simple, no-pop frame is 7 tag +
	   // 2 header + three text fields + 3 + hour states + 24 + future states + 5 + 1 + 5 + 1 + 2
	   // CRC. The icon version adds 2+1+48+1+10+1 = 63 bytes, and withPop adds 2 plus the pop text
	   // length.
	   int allLong = TAG.length()+header.length+cityName.length+weatherName.length+airQuality.length+dayTem.length+hoursWeatherState.length+hoursTem.length+futureWeatherState.length+futureMaxTem.length+spilt.length+futureMinTem.length+spilt.length+(simple?0:nowIcon.length+spilt.length+hoursIcon.length + spilt.length+futureIcon.length+spilt.length)+(withPop?pop.length+spilt.length+futureWeatherPop.length:0)+crc16.length;
	   
	   //修改总的包长度
	   ByteOrderUtils.writeShortLittleEndian(header, (short)allLong, 0);
	   BleLog.info("SetWeatherAction allLong :" + allLong);
	   index= 0;
	   
	    // The CRC covers the tag, header and body, which is everything except the two CRC bytes
	    // themselves.
	    byte[] arrayCrc =new byte[allLong - crc16.length];
	   
		appendBytes(TAG_BYTES, arrayCrc);
		appendBytes(header, arrayCrc);
		appendBytes(cityName, arrayCrc);
		appendBytes(weatherName, arrayCrc);
		appendBytes(airQuality, arrayCrc);
		appendBytes(dayTem, arrayCrc);
		appendBytes(hoursWeatherState, arrayCrc);
		appendBytes(hoursTem, arrayCrc);
		appendBytes(futureWeatherState, arrayCrc);
		appendBytes(futureMaxTem, arrayCrc);
		appendBytes(spilt, arrayCrc);
		appendBytes(futureMinTem, arrayCrc);
		appendBytes(spilt, arrayCrc);	
		
		if(!simple){//非simple版本，包含图标
			appendBytes(nowIcon, arrayCrc);
			appendBytes(spilt, arrayCrc);
			appendBytes(hoursIcon, arrayCrc);
			appendBytes(spilt, arrayCrc);
			appendBytes(futureIcon, arrayCrc);
			appendBytes(spilt, arrayCrc);
		}
		if(withPop){//包含降雨概率
			appendBytes(pop, arrayCrc);
			appendBytes(spilt, arrayCrc);
			appendBytes(futureWeatherPop, arrayCrc);
		}
		
		// The checksum is stored big-endian, while the length header was written little-endian.
		short value = ByteUtils.crc16Short(arrayCrc);
		ByteUtils.putShortBigEndian(crc16, value, 0);
		
		byte[] result = new byte[allLong];
		System.arraycopy(arrayCrc, 0, result, 0, arrayCrc.length);
		System.arraycopy(crc16, 0, result, arrayCrc.length, crc16.length);
				
		return result;
	   }catch (Exception e) {
		   e.printStackTrace();
		   return null;
	   }
	 	
	}

}

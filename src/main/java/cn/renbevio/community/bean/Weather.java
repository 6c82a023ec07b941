/*
 * Holds one weather reading for an area: an AQI double, an int CurrentTemperature, textual date,
 * lunar calendar, week, pollution and day temperature, an image URL and an int level, each behind
 * a plain getter and setter.
 */
package cn.renbevio.community.bean;

public class Weather  {
	
	private double AQI;
	private String Area;
	private String CurrentDate;
	/**
	 * CurrentTemperature is an int while TemperatureDay is text, so the two cannot be compared
	 * without parsing TemperatureDay.
	 */
	private int CurrentTemperature;
	private String Description;
	private String LunarCalendar;
	private String Pollution;
	private String TemperatureDay;
	/**
	 * The field shares the class's name; in expressions the simple name Weather resolves to this
	 * field, so getWeather returns the String, not an instance.
	 */
	private String Weather;
	private String WeatherImgUrl;
	private String Week;
	private int level;
	
	
	public double getAQI() {
		return AQI;
	}
	public void setAQI(double aQI) {
		AQI = aQI;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getCurrentDate() {
		return CurrentDate;
	}
	public void setCurrentDate(String currentDate) {
		CurrentDate = currentDate;
	}
	public int getCurrentTemperature() {
		return CurrentTemperature;
	}
	public void setCurrentTemperature(int currentTemperature) {
		CurrentTemperature = currentTemperature;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getLunarCalendar() {
		return LunarCalendar;
	}
	public void setLunarCalendar(String lunarCalendar) {
		LunarCalendar = lunarCalendar;
	}
	public String getPollution() {
		return Pollution;
	}
	public void setPollution(String pollution) {
		Pollution = pollution;
	}
	public String getTemperatureDay() {
		return TemperatureDay;
	}
	public void setTemperatureDay(String temperatureDay) {
		TemperatureDay = temperatureDay;
	}
	public String getWeather() {
		return Weather;
	}
	public void setWeather(String weather) {
		Weather = weather;
	}
	public String getWeatherImgUrl() {
		return WeatherImgUrl;
	}
	public void setWeatherImgUrl(String weatherImgUrl) {
		WeatherImgUrl = weatherImgUrl;
	}
	public String getWeek() {
		return Week;
	}
	public void setWeek(String week) {
		Week = week;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * this is required because the parameter has the same lowercase name as the field.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	

}

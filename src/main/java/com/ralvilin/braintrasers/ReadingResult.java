/*
 * Plain holder for one reading result: an integer id, an integer speed and a creation date-time
 * stored as text, each with a getter and setter.
 */
package com.ralvilin.braintrasers;

public class ReadingResult {
	
	int id;
	int speed;
	String created_date_time;
	 
	public ReadingResult(){
		
	}
	
	public ReadingResult(int _id, String _created_date_time, int _speed){
		this.id = _id;
		this.speed = _speed;
		this.created_date_time = _created_date_time;
	}
	
	/**
	 * Speed only; id stays 0 and the date-time stays null until set.
	 */
	public ReadingResult(int _speed){
		this.speed = _speed;
	}
	
	 public int getID(){
		 return this.id;
	 }
	 
	 public void setID(int _id){
		 this.id = _id;
	 }
	 
	 public int getSpeed(){
		 return this.speed;
	 }
	 
	 public void setSpeed(int _speed){
		 this.speed = _speed;
	 }
	 
	 public String getDateTimeString(){
		 return this.created_date_time;
	 }
	 
	 public void setDateTimeString(String _created_date_time){
		 this.created_date_time = _created_date_time;
	 }
	
}

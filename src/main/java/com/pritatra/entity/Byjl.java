/*
 * Stores four String values (a picture, a result, a maintenance date and a worker) with plain
 * getters and setters and no checks, so unset values read as null.
 */
package com.pritatra.entity;

public class Byjl {
	private String Pic;
	private String Result;
	private String MaintenanceDate;
	private String Worker;

	public String getPic() {
		return Pic;
	}

	public String getResult() {
		return Result;
	}

	public String getMaintenanceDate() {
		return MaintenanceDate;
	}

	public String getWorker() {
		return Worker;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setResult(String result) {
		Result = result;
	}

	public void setMaintenanceDate(String maintenanceDate) {
		MaintenanceDate = maintenanceDate;
	}

	public void setWorker(String worker) {
		Worker = worker;
	}

}

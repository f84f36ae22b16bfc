/*
 * Stand-in for the vendor-1 library's certificate list.
 */
package com.raonsecure.service;

import java.util.ArrayList;

public class GetCertList {

	public ArrayList<GetCertList_Parcel> certlist = new ArrayList<GetCertList_Parcel>();
}

/*
 * Puts two USIM certificate libraries behind one API, vendor 1 being Raon_Usim_Api over a bound
 * IRemoteInterface service and vendor 2 the SmartCertInstall/SmartCertAidl client. A membership
 * lookup chooses which one serves the device, and every later operation branches on that choice.
 * The expected call order is getInstance, then isMember or isInstalled, install if needed,
 * bindService (its result arrives through the listener), isPossibleService to open the gate, and
 * then certificate counting, reading, signing, VID, write, delete and PIN operations. The vendor,
 * membership state, bound flags, gate value, filters and cached certificate list live on one
 * shared instance. Every call writes its outcome into the same result object that getLastError
 * hands out.
 */
package com.privinex.smartusim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.dreamsecurity.usim.smartcert3rd.SmartCertFilterType;
import com.dreamsecurity.usim.smartcert3rd.SmartCertInfoType;
import com.dreamsecurity.usim.smartcert3rd.SmartCertResult;
import com.dreamsecurity.usim.smartcert3rd.SmartCertSignOption;
import com.dreamsecurity.usim.smartcert3rd.SmartCertSignType;
import com.dreamsecurity.usim.smartcert3rd.client.SmartCertActivity;
import com.dreamsecurity.usim.smartcert3rd.client.SmartCertAidl;
import com.dreamsecurity.usim.smartcert3rd.client.SmartCertInstall;
import com.dreamsecurity.usim.smartcert3rd.client.SmartCertListener;
import com.raon.common.KSBase64;
import com.raon.common.KSHex;
import com.raonsecure.api.RaonException;
import com.raonsecure.api.RaonLogger;
import com.raonsecure.api.Raon_Usim_Api;
import com.raonsecure.service.GetCertList;
import com.raonsecure.service.GetCertList_Parcel;
import com.raonsecure.service.IRemoteInterface;
import com.raonsecure.service.KSCertificate;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Receives vendor-2 install and bind callbacks as a SmartCertListener and the vendor-1 service
 * binding as a ServiceConnection. Both paths forward to SmartUsimListener with an event number: 1
 * for bind, 3 for install, 4 for a refused join, 2 after a vendor-1 join.
 */
public class SmartUsim implements SmartCertListener, ServiceConnection {
	
	////////////////////////////////
	// instance variable
	////////////////////////////////

	private static SmartUsim mThis = null;

	////////////////////////////////
	// member variable
	////////////////////////////////

	private Context mContext = null;
	/**
	 * Replaced on every getInstance call, so asynchronous results go to the most recent caller's
	 * listener.
	 */
	private SmartUsimListener mSmartUsimListener = null;
	/**
	 * One object reused by every method and returned as is, so a value read after a call is
	 * overwritten by the next call. setResultCode pairs this class's code with a detail code,
	 * which is often the vendor's own result.
	 */
	private SmartUsimResultCode mResultCode = null;

	/**
	 * Membership state. 11 means not yet known, so isInstalled and install run isMember first; 12
	 * is member, 13 not joined, 14 bad member info. 15 makes isMember repeat the lookup with the
	 * other vendor's API.
	 */
	private int mUsimMember = 11;	
	/**
	 * Operations refuse with 1004 while this holds its initial value; isPossibleService sets it to
	 * 0 on success, on a 2001 result, on a vendor-1 not-joined state and on a vendor-1
	 * version-check error.
	 */
	private int mPossibleService = 1004;
	/**
	 * Set when a vendor reports an outdated app (a nonzero version check or code 2002); install
	 * then reinstalls even though the app is present.
	 */
	private boolean mIsUpdateApp = false;
	/**
	 * Filter values keyed by the same bit that setFilterCert ORs into mFlagFilterCert; a repeated
	 * key replaces its value.
	 */
	private Map<Integer, String> mMapFilterCert = new HashMap<Integer, String>();
	/**
	 * 0 while unknown, 1 routes operations to Raon_Usim_Api, 2 to the SmartCert client; set only
	 * by the membership lookups.
	 */
	private int mServiceVendor = 0;
	/**
	 * Bitwise OR of accepted filter keys (1, 8, 32, 64); 0 means no filter, and it is reset only
	 * by setFilterCert(0).
	 */
	private int mFlagFilterCert = 0;
	/**
	 * Chooses which vendor's lookup isMember tries first; getInstance accepts only 1 or 2.
	 */
	private int mSelectVendor = 0;
	
	/**
	 * Created lazily by whichever of install, isMember or isInstall_Dream runs first, with this
	 * instance as listener so install results reach onSmartCertIntalled.
	 */
	private SmartCertInstall dream_Install = null;
	/**
	 * Created by bindService for vendor 2 and set to null by unbindService; every vendor-2
	 * operation calls through it.
	 */
	public SmartCertAidl dream_Aidl = null;
	
	/**
	 * Set by onSmartCertBind and cleared on unbind or any RemoteException. After a dropped connection every
	 * vendor-2 call fails with 1002 until bindService succeeds again.
	 */
	private Boolean dream_bind = false;
	
	/**
	 * Passed to the vendor-2 service-state queries; getInstance rejects null or empty values.
	 */
	private String mSiteID = "";
	
	/**
	 * Vendor-1 binder interface from onServiceConnected, passed to most Raon_Usim_Api calls; it is
	 * not cleared on disconnect.
	 */
	private IRemoteInterface mRemoteInterface = null;
	
	/**
	 * True only after onServiceConnected yields a non-null interface, until unbind, disconnect or
	 * a failed vendor-1 join.
	 */
	private Boolean flag_mBound = false;
	
	private String mCpCode = "";
	
	/**
	 * Count recorded by getCertCount; the no-filter paths compare it with a fresh count and the
	 * slot table length to decide whether to reload the list.
	 */
	private int mcert_count = 0;
	/**
	 * Slot table mapping a list index to the storage slot parsed from each entry's certpath;
	 * getSlot reads it.
	 */
	private int[] roomlist = null;
	/**
	 * Last certificate list read, filtered or full; getCertAttributes reads entries from it by
	 * index and the filter paths rebuild roomlist from it.
	 */
	private GetCertList mgetcertlist = null;

	////////////////////////////////
	// static method
	////////////////////////////////

	public static synchronized SmartUsim getInstance(Context context, SmartUsimListener listener, String siteID, String cpCode, int selectVendor) {
		// Invalid arguments return null without creating or touching the instance, so earlier
		// settings stay in force.
		if (listener == null) { return null; }
		if (siteID == null || cpCode == null) { return null; }
		else if (siteID.length() <= 0 || cpCode.length() <= 0) { return null; }
		// Only vendor choices 1 and 2 pass; 0 and 3 return null.
		if (selectVendor <= 0 || selectVendor > 2) { return null; }

		// create
		if (mThis == null) mThis = new SmartUsim(context);
		
		// set value
		mThis.mSiteID = siteID;
		// Only the first call's context is kept; later calls overwrite these values and the
		// listener on the shared instance, while membership, binding and cached list state carry
		// over.
		mThis.mCpCode = cpCode;
		mThis.mSelectVendor = selectVendor;

		// set
		mThis.setListener(listener);

		return mThis;
	}

	////////////////////////////////
	// constructor
	////////////////////////////////

	private SmartUsim(Context context) {
		// Used for system services and, through getApplicationContext, for binding, so the
		// vendor-1 binding does not depend on the caller's activity.
		mContext = context;
		mResultCode = new SmartUsimResultCode();
	}

	////////////////////////////////
	// set listener method
	////////////////////////////////

	private void setListener(SmartUsimListener listener) {
		mSmartUsimListener = listener;
	}
	
	///////////////////////////////////////////////////
	// SmartCertListener interface 구현
	///////////////////////////////////////////////////

	// 1. install API 가 실행되면 응답값이 전달되는 메소드
	@Override
	public void onSmartCertIntalled( SmartCertResult result ) {
		// Any nonzero install result becomes 9002 with the vendor's code as detail; event 3 is the
		// same one install uses for an already-installed app.
		if( result.getResultCode() == 0 ) mResultCode.setResultCode( 0, result.getResultCode() );
		else mResultCode.setResultCode( 9002, result.getResultCode() );
		mSmartUsimListener.onSmartUsimResult(3, mResultCode);
	}

	// 2. bindService API 가 실행되면 응답값이 전달되는 메소드
	@Override
	public void onSmartCertBind(SmartCertResult result) {
		// dream_bind gates every vendor-2 operation, so a failed bind leaves them all answering
		// 1002 until bindService is retried.
		if( result.getResultCode() == 0 ){
			dream_bind = true;
			mResultCode.setResultCode( 0, result.getResultCode() );   
		}
		else {
			dream_bind = false;
			mResultCode.setResultCode( 1002, result.getResultCode() );
		}
		mSmartUsimListener.onSmartUsimResult(1, mResultCode);
	}
		
	////////////////////////////////
	// global method
	////////////////////////////////
	
	public boolean isInstalled() {
		boolean bInstall = false;
		boolean isInstallRaon = false;
		boolean isInstallDream = false;
		
		// 라온 App 설치 여부
		isInstallRaon = isInstall_Raon();
		
		//드림 App 설치 여부
		isInstallDream = isInstall_Dream();
		
		// 가입 상태를 아직 모르면 먼저 조회
		if(mUsimMember == 11){
			// isMember fills mUsimMember and mServiceVendor. If the phone number or operator
			// cannot be read it returns early, the state stays 11, and the default branch below
			// returns false.
			isMember();
		}

		switch (mUsimMember) {
		//회원
		case 12:
			// Example: vendor 1 with only that app installed gives true, vendor 2 with only the
			// vendor-1 app gives false, and both apps installed gives true for any vendor,
			// including 0.
			if(( mServiceVendor == 1 && isInstallRaon ) || ( mServiceVendor == 2 && isInstallDream ) || ( isInstallDream && isInstallRaon )){
				bInstall = true;
			}
			break;
		//미가입
		case 13:
			if(( mServiceVendor == 1 && isInstallRaon ) || ( mServiceVendor == 2 && isInstallDream ) || ( isInstallDream && isInstallRaon )){
				bInstall = true;
			}
			break;
		//잘못된 회원 정보
		case 14:
			// Bad member info always reports not installed, whatever apps are present.
			bInstall = false;
			break;
		default:
			break;
		}
		return bInstall;
	}
	
	public void install() {
		// The lookup runs only when neither vendor nor membership is known yet, so repeated
		// installs do not query again.
		if ((mServiceVendor == 0) && (mUsimMember == 11)) isMember();
		// With no vendor and bad member info the install is refused; event 3 carries whatever code
		// isMember left, such as 2004.
		if ((mServiceVendor == 0) && (mUsimMember == 14)) {
			mSmartUsimListener.onSmartUsimResult(3, mResultCode);
			return;
		}
		// With vendor still 0 for any other state the default branch does nothing and no listener
		// event is sent.
		switch (mServiceVendor) {
			case 1:
				try{
					// Reinstalls when an update was flagged or the app is missing. After
					// Raon_Install_Package the outcome is only stored in mResultCode; the listener
					// is called only on the already-installed path.
					if ( mIsUpdateApp || !isInstall_Raon() ) {
						Raon_Usim_Api.Raon_Install_Package( mContext );
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					}else{
						mResultCode.setResultCode(0, 1);
						mSmartUsimListener.onSmartUsimResult(3, mResultCode);
						return;
					}
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				}
				break;
			case 2:
				// An installed, current vendor-2 app is reported at once. Otherwise
				// installSmartCert runs and its result arrives later through onSmartCertIntalled.
				if( !mIsUpdateApp && isInstall_Dream() ) {
					mResultCode.setResultCode(0, 0);
					mSmartUsimListener.onSmartUsimResult(3, mResultCode);
					return;
				}
				if(dream_Install == null)
					dream_Install = new SmartCertInstall(mContext,mThis);
				
				dream_Install.installSmartCert();	
				break;
	
			////////////////
			// default					
			////////////////

			default: break;
		}
	}

	public boolean isMember() {
		// 통신사와 전화번호로 가입 상태를 조회

		boolean bMember = false;

		// getTelecom returns 1, 2 or 3 for a known operator and -1 otherwise; either an unknown
		// operator or a missing number ends the lookup with false and no state change.
		int telecom = getTelecom();

		String phoneno = getPhoneNo();

		if (phoneno == null || telecom == -1) { return false; }
		
		// A known member skips both lookups, and the switch below only re-derives the result code.
		if( mUsimMember != 12 ){
			Map<String,Object> resMember = new HashMap<String, Object>();
			// mSelectVendor picks the API asked first; the other API is used only if the first
			// answer is 15.
			if( mSelectVendor == 1 )
			{
				try {
					resMember = Raon_Usim_Api.checkService(telecom, phoneno);
					// The library answers in a map whose "usim_member" and "service_vender"
					// entries are cast to Integer; a missing entry would throw during unboxing,
					// not a RaonException.
					mUsimMember =   (Integer)resMember.get("usim_member");
					mServiceVendor =   (Integer)resMember.get("service_vender");
				} catch (RaonException e) {
					// 조회 실패 시 기존 상태 유지
				}
				
			}
			else  {
				try{
					if( dream_Install == null){
						dream_Install = new SmartCertInstall(mContext,mThis);
					}
					
					// setMemberUseDreamAPI turns the vendor-2 resultCode and resultMessage into
					// mUsimMember and mServiceVendor. Any exception, including a missing
					// resultCode, is printed and the state is left as far as it got.
					resMember = dream_Install.isServiceState(mSiteID);
					setMemberUseDreamAPI(resMember);	
					
				}catch(Exception e){
					e.printStackTrace();
				}
			
			}
		}
		
		
		// Example: mSelectVendor 2 and a vendor-2 resultCode of "1005" set vendor 1 and state 15,
		// so checkService is asked next. If the second lookup also leaves 15, the default branch
		// below returns false.
		if(mUsimMember == 15 ){
			Map<String,Object> resMember = new HashMap<String, Object>();
			// 다른 업체 API 로 다시 조회
			if( mSelectVendor == 1 ){
				try {
					if( dream_Install == null){
						dream_Install = new SmartCertInstall(mContext,mThis);
					}
					
					resMember = dream_Install.isServiceState(mSiteID);
					setMemberUseDreamAPI(resMember);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					resMember = Raon_Usim_Api.checkService(telecom, phoneno);
					mUsimMember =   (Integer)resMember.get("usim_member");
					mServiceVendor =   (Integer)resMember.get("service_vender");
				} catch (RaonException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Only 12, 13 and 14 set a result code here; 11 and 15 keep whatever code the lookups
		// left.
		switch(mUsimMember){
		case 12:
				bMember = true;
				mResultCode.setResultCode(0, 0);  
			break;
		case 13:
				bMember = false;
				mResultCode.setResultCode(2001, 2001);//미가입
						
			break;
		// The detail value is the membership state itself, 14.
		case 14:
				bMember = false;	
				mResultCode.setResultCode(2004, mUsimMember);	
			break;
		default:
			break;
		}
		return bMember;
	}

	public void bindService(String serverAddress, int serverPort) {
		switch (mServiceVendor) {
			case 1:{
					// Binding again while bound sends no new event; the earlier event 1 stands.
					if (flag_mBound)
						return;
				
					// The intent names its target package, which Android requires for binding a
					// service since API 21. BIND_AUTO_CREATE starts the service if needed, and the
					// outcome arrives in onServiceConnected.
					Intent intent = new Intent("com.raonsecure.Usim_Mobile.SERVICE").setPackage("com.raonsecure.Usim_Mobile");
					mContext.getApplicationContext().bindService(intent, mThis, Context.BIND_AUTO_CREATE);
				}
				break;
			case 2:{

					// An existing client is reused, so serverAddress and serverPort take effect
					// only on the first bind after an unbind. The outcome arrives in
					// onSmartCertBind.
					if (dream_Aidl == null)
						dream_Aidl = new SmartCertAidl(mContext, mThis, serverAddress, serverPort);
						
					dream_Aidl.disableVaccine();
					dream_Aidl.bindSmartCert(true);
				}
				break;
			// With no vendor chosen the bind is refused at once through event 1 with 1001.
			default:
				mResultCode.setResultCode(1001, 1002);
				mSmartUsimListener.onSmartUsimResult(1, mResultCode);
				break;
		}
	}

	public void unbindService() {
		switch (mServiceVendor) {
			case 1:{
					// The flag is cleared before unbinding, so vendor-1 operations stop whether or
					// not the platform call succeeds.
					flag_mBound = false;
					mContext.getApplicationContext().unbindService(mThis);
				}
				break;
			case 2:{
					// Dropping the client means the next bindService builds a new one with the new
					// address and port.
					dream_Aidl.unbindSmartCert();
					dream_Aidl = null;
					dream_bind = false;
				}
				break;
			default:
				break;
		}
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		switch (mServiceVendor) {
			case 1:
				// asInterface turns the raw binder into the vendor-1 interface; a null result
				// counts as a failed bind and reports 1002 through event 1.
				mRemoteInterface = IRemoteInterface.Stub.asInterface(service);
				if( mRemoteInterface == null ) {
					flag_mBound = false;
				}else
					flag_mBound = true;
				
				if (flag_mBound) mResultCode.setResultCode(0, 1);
				else mResultCode.setResultCode(1002, 1);
				
				mSmartUsimListener.onSmartUsimResult(1, mResultCode);
				break;
			case 2:
				// Vendor 2 binds through SmartCertAidl and reports in onSmartCertBind, so platform
				// callbacks are ignored for it.
				break;
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		switch (mServiceVendor) {
			case 1:
				// Only the flag is cleared and no listener event is sent, so callers find out
				// through 1002 on their next call.
				flag_mBound = false;
				break;
			case 2:
				break;
		}
	}

	public SmartUsimResultCode getLastError() {
		// Returns the shared object itself; keep a copy of its values if they are needed after
		// another call.
		return mResultCode;
	}

	////////////////////////////////
	// service vendor specific method
	////////////////////////////////



	public boolean isPossibleService() {
		boolean bPossibleService = false;

		// Fails early with 1002/9002 when the chosen vendor is not bound, before any remote call.
		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				return bPossibleService;
			}
			break;
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				return bPossibleService;
			}
			break;
		default:
			break;
		}

		// Also refuses vendor 0 when neither side is bound.
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return bPossibleService;
		}
		

		switch( mServiceVendor ) {
			case 1:{
					if( !flag_mBound ) {
						mResultCode.setResultCode( 1002, 9002 );
						return bPossibleService;
					}
				
					int check_version = 0;
					
					try{
						check_version = Raon_Usim_Api.Raon_Check_Version(mContext,mRemoteInterface);
						
						//check_version => 0 최신버전(사용가능) else 구 버전(설치/업데이트 필요)
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
										
					}catch(RaonException e){
						// A version-check error opens the gate (mPossibleService 0) even though
						// false is returned.
						bPossibleService = false;
						mPossibleService = 0;
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
						return bPossibleService;
					}
					
					// A non-member gets the gate opened but false returned, so joinService, which
					// needs the gate open, can run next.
					if(mUsimMember == 13){
						bPossibleService = false;
						mResultCode.setResultCode(2001, 1);
						mPossibleService = 0;
						return bPossibleService;
					}
					
					// An outdated app leaves the gate closed and sets mIsUpdateApp so the next
					// install call reinstalls.
					if(check_version != 0){
						bPossibleService = false;
						mIsUpdateApp = true;
						mResultCode.setResultCode(3002, 1);
						return bPossibleService;
					}
					else if(check_version == 0){
						bPossibleService = true;
					}
					mResultCode.setResultCode(0, 1);
				}
				break;
			case 2:{
					if( !dream_bind )
					{
						mResultCode.setResultCode( 1002, 9002 );
						return bPossibleService;
					}
					else
					{
						try 
						{
							SmartCertResult scResult = dream_Aidl.isServiceValid();
							int serviceResult = scResult.getResultCode();
							
							// Both 0 and 5004 count as usable; the membership state becomes 12 and
							// the detail code is taken from a second getResultCode call.
							if( serviceResult == 0 || serviceResult == 5004 )
							{
								bPossibleService = true;
								
								SmartCertResult detailPossible = dream_Aidl.getResultCode();
								
								mUsimMember = 12;
								mResultCode.setResultCode( 0, detailPossible.getResultCode() );
							}
							else
							{
								// 가입 에러/서비스 에러 구분
								boolean memberStateResult = setMemberState( serviceResult );
								if( memberStateResult == false )
								{
									// 기타 에러는 가입자상태/사용가능상태 설정
									boolean serviceStateResult = setPossibleState( serviceResult );
									if( serviceStateResult == false )
									{
										mResultCode.setResultCode( 7001, serviceResult );
									}
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
							dream_bind = false;
							mResultCode.setResultCode( 9003, 9002 );
						} catch (Exception e) {
							e.printStackTrace();
							mResultCode.setResultCode( 7001, 9999 );
						}
					}
				}
				break;
			default:{
					mResultCode.setResultCode(1001, 1001);
				}
				break;
		}

		// Example: a vendor-2 result of 3001 passes through setMemberState, which sets code 2001,
		// so the gate opens here and joinService can run although false is returned.
		if((bPossibleService == true) || (mResultCode.getResultCode() == 2001)){
			mPossibleService = 0;
		}

		return bPossibleService;
	}

	public SmartUsimResultCode joinService(int requestCode) {
		
		// With no vendor chosen the refusal is also sent through event 4, not only returned.
		if(mServiceVendor == 0){
			mResultCode.setResultCode(1001, 1003);
			mSmartUsimListener.onSmartUsimResult(4, mResultCode);
			return mResultCode;
		}
		
		// The gate must have been opened by isPossibleService first; a refusal is sent through
		// event 4.
		if(mPossibleService == 1004){
			mResultCode.setResultCode(1004, 1003);
			mSmartUsimListener.onSmartUsimResult(4, mResultCode);
			return mResultCode;
		}

		switch( mServiceVendor ) {
			case 1:{
					if( !flag_mBound ) {
						mResultCode.setResultCode( 1002, 9002 );
						break;
					}
					try{
						// Starts the vendor-1 join with a fixed package name. After that the
						// vendor-1 service is unbound, so bindService must run again, and code 2
						// is reported through event 2.
						Raon_Usim_Api.Raon_Service_Join(mContext,"nh.smart.signone");
						mResultCode.setResultCode(0,1);
						unbindService();
						mResultCode.setResultCode(2,1);
						mSmartUsimListener.onSmartUsimResult( 2, mResultCode );
					}catch(RaonException e){
						// A join failure clears the bound flag without unbinding and sends no
						// listener event; the error is only in mResultCode.
						flag_mBound = false;
						mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( e.getCode() ), e.getCode() );
					}	
				}
				break;
			case 2:{
					if( !dream_bind )
					{
						mResultCode.setResultCode( 1002, 9002 );
						break;
					}
					try{
						// requestCode goes to the vendor-2 join screen; code 0 here only means it
						// was started.
						dream_Aidl.startJoinMember( requestCode );
						mResultCode.setResultCode( 0, 0 );
					} catch (RemoteException e) {
						e.printStackTrace();
						dream_bind = false;
						mResultCode.setResultCode( 9003, 9002 );
					} catch (Exception e) {
						e.printStackTrace();
						mResultCode.setResultCode( 1003, 9999 );
					}
				}
				break;
			default:{
					// Any vendor value other than 1 or 2 is refused with 7002 through event 4.
					mResultCode.setResultCode(7002,1003);
					mSmartUsimListener.onSmartUsimResult(4, mResultCode);
				}
				break;
		}
		
		return mResultCode;
	}

	///////////////////////////////////////////
	
	public String getTokenInfo() {
		String tokenInfo = "";

		// Either binding flag passes this guard; the per-vendor branches below do not check
		// binding again.
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return tokenInfo;
		}
		
		if(mPossibleService == 1004){
			mResultCode.setResultCode(1004, 1004);
			return tokenInfo;
		}
		
		switch( mServiceVendor ) {
			case 1:{
					try{
						// On success the stored code comes from RaonHandleResultCode(1) with
						// detail 1, the same pattern as the other vendor-1 successes.
						tokenInfo = Raon_Usim_Api.Raon_GetToken(mContext);
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					}catch(RaonException e){
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					}
				}
				break;
			case 2:{
					try {
						// The vendor-2 token is the USIM ICCID info type; a null token is a
						// failure, mapped through setServiceState or else to 7003.
						tokenInfo = dream_Aidl.getTokenInfo( SmartCertInfoType.INFO_USIM_ICCID );
						SmartCertResult tokenResult = dream_Aidl.getResultCode();
						if( tokenInfo == null ) {
							// 기타 에러는 가입자상태/서비스상태 설정.
							boolean setStateResult = setServiceState( tokenResult.getResultCode() );
							if( setStateResult == false ) {
								mResultCode.setResultCode( 7003, tokenResult.getResultCode() );
							}
						} else {
							mResultCode.setResultCode( 0, tokenResult.getResultCode() );
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						// After a lost link the empty string is returned, as for the refusal paths
						// above.
						tokenInfo = "";
						dream_bind = false;
						mResultCode.setResultCode( 9003, 9002 );
					} catch (Exception e) {
						e.printStackTrace();
						mResultCode.setResultCode( 7003, 9999 );
					}
				}
				break;
			default:{
					mResultCode.setResultCode( 1001, 1001 );
				}
				break;
		}

		return tokenInfo;
	}
	
	///////////////////////////////////////////

	public void setFilterCert(Integer key, String values) {
		// Even though only local state changes, the filter is accepted only while bound and after
		// the gate is open.
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return;
		}
		
		if(mServiceVendor == 0){
			mResultCode.setResultCode(1001, 1001);
			return;
		}

		if(mPossibleService == 1004){
			mResultCode.setResultCode(1004, 1004);
			return;
		}
		
		// Key 0 clears every filter. Example: keys 1 and 8 give flag 9; a later key 0 makes the
		// flag 0 and empties the map.
		if( key.intValue() == 0 ) {
			mMapFilterCert.clear();
			mFlagFilterCert = 0;
			mResultCode.setResultCode( 0, 0 );
		} else {
			// Only bits 1, 8, 32 and 64 are accepted. A repeated key replaces its value, and ORing
			// leaves the bit set; any other key gives 9001 without changing the filters.
			switch( key ) {
				case 1 :
				case 8 :
				case 32 :
				case 64 :
					mMapFilterCert.put( key, values );
					mFlagFilterCert |= key; // add
					mResultCode.setResultCode( 0, 0 );
					break;
					
				default:
					mResultCode.setResultCode( 9001, 9001 );
					break;
			}
		}
	}

	public int getCertCount() {
		// -1 is returned for a closed gate, an unbound vendor or an unknown vendor; a vendor-1
		// filter error returns 0 instead.
		int nCertCount = -1;
		
		if( mPossibleService == 1004 )
		{
			mResultCode.setResultCode(1004, 1004);
			return nCertCount;
		}
		
		switch (mServiceVendor)
		{
		
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode(1002, 9002);
				break;
			}
			
			GetCertList getcertlist = null;
			
			//디폴트
			if(mFlagFilterCert == 0 )
			{
				try{
					nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
					mcert_count   = nCertCount;
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					return nCertCount;
				}
				
				return nCertCount;
			}
			
			//시리얼
			if( (mFlagFilterCert & 8) == 8 )
			{
				try{
					getcertlist = Raon_Usim_Api.Raon_GetCertlist_Filter_Serial(mContext,mRemoteInterface,mMapFilterCert.get(8));
					nCertCount= getcertlist.certlist.size();
					mgetcertlist = getcertlist;
					mcert_count = nCertCount;
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
				}catch(RaonException e){
					// On a filter error the count is 0 and the previous mgetcertlist is kept.
					nCertCount= 0;
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				}
				
				// The slot table is dropped so the next operation rebuilds it from the new list.
				if(roomlist !=null)
					roomlist =null;
			}
			
			//OID
			if( (mFlagFilterCert & 1) == 1 )
			{
				try{
					getcertlist = Raon_Usim_Api.Raon_GetCertlist_Filter_OID(mContext, mRemoteInterface,mMapFilterCert.get(1));
	
					nCertCount = getcertlist.certlist.size();
					mgetcertlist = getcertlist;
					mcert_count = nCertCount;
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					
				}catch(RaonException e){
					nCertCount = 0;
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				}
				
				if(roomlist !=null)
					roomlist =null;
			}
			//주체 이름
			 if((mFlagFilterCert & 32) == 32 )
			  {
					try{
						getcertlist = Raon_Usim_Api.Raon_GetCertlist_Opt(mContext,mRemoteInterface,mMapFilterCert.get(32));
						nCertCount   = getcertlist.certlist.size();
						mgetcertlist = getcertlist;
						mcert_count  = nCertCount;
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					}catch(RaonException e){
						nCertCount= 0;
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					}
					
					if(roomlist !=null)
						roomlist =null;
			  }

			break;
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}

			try {
				// The filters are pushed to the vendor-2 client before counting; a nonzero result
				// leaves the count at -1 and reports it through setServiceState or 7004.
				int filterResult = setDream_Filter();
				if( filterResult != 0 ) {
					// 기타 에러는 서비스상태 설정
					boolean stateResult = setServiceState( filterResult );
					if( stateResult == false ) {
						mResultCode.setResultCode( 7004, filterResult );
					}
				} else {
					nCertCount = dream_Aidl.getCertCount();
					SmartCertResult countResult = dream_Aidl.getResultCode();
					// The vendor-2 client answers -1 for a failed count, and its detail code
					// decides the reported error.
					if( nCertCount == -1 ) {
						// 기타 에러는 가입자상태/서비스상태 설정
						boolean stateResult = setServiceState( countResult.getResultCode() );
						if( stateResult == false ) {
							mResultCode.setResultCode(7005, countResult.getResultCode() );
						}
					} else {
						mResultCode.setResultCode( 0, countResult.getResultCode() );
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				nCertCount = -1;
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7005, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}
	
		return nCertCount;
	}

	public byte[] getCertificate(int index) {
		byte[] certificate = null;
		
		if( mPossibleService == 1004 )
		{
			mResultCode.setResultCode(1004, 1004);
			return certificate;
		}
		
		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
			
			GetCertList getcertlist = null;
			
			try{
					// The index goes to Raon_GetCert directly, not through the slot table, and the
					// certificate is the first entry of the returned list. Cloning gives the
					// caller an array separate from the library's list.
					getcertlist = Raon_Usim_Api.Raon_GetCert(mContext,mRemoteInterface,index);
					if (getcertlist != null)
					{
						RaonLogger.printHex( "SmartUsim getCertificate getcertlist : ", getcertlist.certlist.get(0).cert );
					}					
					certificate =  getcertlist.certlist.get(0).cert.clone();
					
					if( certificate != null )
					{
						RaonLogger.printHex("SmartUsim getCertificate certificate : ", certificate );
					}
					
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					
			}
			
			// Any path that ended without bytes reports 7006 with detail -213, replacing an
			// earlier code.
			if( certificate == null ) {
				mResultCode.setResultCode(7006, - 213);
			}
			
			
			break;
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}

			try {
				// Vendor 2 also takes the list index directly; a null result is a failure, mapped
				// through setServiceState or 7006.
				certificate = dream_Aidl.getCertificate( index );
				SmartCertResult certResult = dream_Aidl.getResultCode();
				if( certificate == null ) {
					// 기타 에러는 가입자상태/서비스상태 설정
					boolean stateResult = setServiceState( certResult.getResultCode() );
					if( stateResult == false ) {
						mResultCode.setResultCode( 7006, certResult.getResultCode() );
					}
				} else {
					mResultCode.setResultCode( 0, certResult.getResultCode() );
				}
			} catch (RemoteException e) {
			
				e.printStackTrace();
				certificate = null;
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} 
			
			catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7006, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return certificate;
	}

	public String getCertAttributes(int index, int attribute) {
		String certAttribute = "";
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return certAttribute;
		}

		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
		
			KSCertificate bean = null;
			
			// Without a filter the slot table is refreshed when the count changed; with one, the
			// cached list is reloaded through getCertCount when it is missing or out of step with
			// mcert_count.
			if( mFlagFilterCert == 0 ) {
				
			GetCertList getcertlist = null;
			
			int nCertCount = 0;
			
			try{
				nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
			}catch(RaonException e){
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				return certAttribute;
			}
			
		
			// 인증서 개수가 바뀐 경우 인증서 목록과 저장 위치를 다시 읽음
			if( ( roomlist == null )|| (roomlist.length != mcert_count )|| (nCertCount != mcert_count) )
			{
				try{
					getcertlist  = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
					mgetcertlist = getcertlist;

					if(getcertlist !=null){
						roomlist = new int[getcertlist.certlist.size()];
					}
					
					for(int i=0;i<roomlist.length;i++){
						roomlist[i] = Integer.parseInt(getcertlist.certlist.get(i).certpath);
					}
					
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					return certAttribute;
				}
			}
			
		} else {
			if( ( mgetcertlist == null ) || (mcert_count != mgetcertlist.certlist.size())){
				getCertCount();
			}
		
		}
		
		
		
		try{
			// Attributes come from the cached list entry at index, not through the slot table; a
			// null list or an out-of-range index ends in the catch with 7006/-204.
			bean 		= new KSCertificate( mgetcertlist.certlist.get(index).cert, mgetcertlist.certlist.get(index).certpath+"" );
		}
		catch(Exception e){
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(7006), -204);
			return certAttribute;
		}
		
		if( bean == null ) {
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(7006), -204);
			return certAttribute;
		}

		// The failure code is set first, so any attribute case that does not finish keeps
		// 7006/-204; each successful case overwrites it.
		mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(7006), -204);
		
		try
		{
			switch( attribute )
			{								
				// Attributes 1 to 9: serial, issuer DN, start date, end date, subject DN, policy,
				// issuer name, subject name, and policy again for 9 in the vendor-1 branch. Both
				// dates are read with argument 1.
				case 1:
					certAttribute = bean.getSerialNumberInt();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;
					
				case 2:
					certAttribute = bean.getIssuerDn();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				case 3:
					certAttribute = bean.getNotBefore( 1 );
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				case 4:
					certAttribute = bean.getNotAfter( 1 );
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				case 5:
					certAttribute = bean.getSubjectDn();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				case 6:
					certAttribute = bean.getPolicy();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;
				
				case 7:
					certAttribute = bean.getIssuerName();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;
					
				case 8:
					certAttribute = bean.getSubjectName();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				case 9:
					certAttribute = bean.getPolicy();
					mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					break;

				default:
					mResultCode.setResultCode(9001, -231);
					break;
			}
		}catch(UnsupportedEncodingException e1){
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(7006), -204);
		}catch (ParseException e) {
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(7006), -204);
		}
			// Ends the vendor-1 branch of the outer switch; the inner switch has its own breaks.
			break;
				
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
	
			try {
				// Vendor 2 uses the same attribute numbers; 6 and 9 differ only in the boolean
				// passed to getCertificatePolicy.
				switch( attribute ) {
				case 1:
					certAttribute = dream_Aidl.getSerialNumber( index );
					break;
				case 2:
					certAttribute = dream_Aidl.getIssuerDN( index );
					break;
				// Both dates are reformatted by changeDateDREAMAPI; a null date leaves the empty
				// string.
				case 3:{
						String FromDate = dream_Aidl.getValidStartDate( index );
						if( FromDate != null ) certAttribute = changeDateDREAMAPI( FromDate );
					}
					break;
				case 4:{
						String ToDate = dream_Aidl.getExpiredDate( index );
						if( ToDate != null ) certAttribute = changeDateDREAMAPI( ToDate );
					}
					break;
				case 5:
					certAttribute = dream_Aidl.getSubjectDN( index );
					break;
				case 6:
					certAttribute = dream_Aidl.getCertificatePolicy( index, true );
					break;
				// The issuer name is the first comma-separated part of the issuer DN with its
				// first three characters removed, then looked up in ISSUERTABLE. Example:
				// "CN=ExampleCA,O=X" gives "ExampleCA", which is returned unchanged if it is not
				// in the table.
				case 7:{
						String issuerDN = dream_Aidl.getIssuerDN( index );
						if( issuerDN != null ) {
							String[] splitDN = issuerDN.split( "," );
							certAttribute = parseISSUER( splitDN[0].substring( 3 ) );
						}
					}
					break;
				// The subject alternative name is preferred; without one, the cn= value of the
				// subject DN is used, and that can be null.
				case 8:{
						String altName = dream_Aidl.getSubjectAltName( index );
						if( altName == null ) {
							String subDN = dream_Aidl.getSubjectDN( index );
							certAttribute = CERT_GetCN( subDN );
						} else {
							certAttribute = altName;
						}
					}
					break;
				case 9:
					certAttribute = dream_Aidl.getCertificatePolicy( index, false );
					break;
				default:
					mResultCode.setResultCode( 9001, 9001 );
					break;
				}
				
				// The vendor's code is checked only when an attribute was produced; an empty or
				// null result keeps the code already set, such as 9001 from the default case.
				if( certAttribute != null && !certAttribute.equalsIgnoreCase( "" ) ){
				
					SmartCertResult attributeResult = dream_Aidl.getResultCode();
					
					if( attributeResult.getResultCode() != 0 ){
					
						// 유효기간 시작일 조회의 9999 결과는 정상 처리
						if( attribute == 3 && attributeResult.getResultCode() == 9999 ){
							mResultCode.setResultCode( 0, attributeResult.getResultCode() );
							break;
						}
						
						// 기타 에러는 서비스상태 설정
						boolean stateResult = setServiceState( attributeResult.getResultCode() );
						if( stateResult == false ){
							mResultCode.setResultCode( 7007, attributeResult.getResultCode() );
						}
						
						// A nonzero vendor code discards the attribute, so callers see an empty
						// string together with the error code.
						certAttribute = "";
					}
					else{
						mResultCode.setResultCode( 0, attributeResult.getResultCode() );
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				certAttribute = "";
				dream_bind = false;
	
				mResultCode.setResultCode( 9003, 9002 );
			}
			
			catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7007, 9999 );
			}
			break;
				
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return certAttribute;
	}

	public byte[] sign(int index, byte[] pin, int signType, byte[] tobeSignData, String signTime) {
		byte[] signedData = null;
		byte[] temp_pin = null;
		
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return signedData;
		}

		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return signedData;
		}
		
		switch( mServiceVendor )
		{
		case 1:
			{
				String result_signedData = null;	
							
				// With a filter, the slot table is rebuilt from the cached filtered list each
				// time; without one, it is reloaded only when the certificate count changed.
				if( mFlagFilterCert != 0 )
				{
					if( ( mgetcertlist == null )  || (mcert_count != mgetcertlist.certlist.size())){
						getCertCount();
					}
					
					if(mgetcertlist != null){
						roomlist = new int[mgetcertlist.certlist.size()];
					}
					
					for(int i=0;i<roomlist.length;i++){
						roomlist[i] = Integer.parseInt(mgetcertlist.certlist.get(i).certpath);
					}
				}else{
					GetCertList getcertlist = null;
					
					int nCertCount = 0;
					
					try{
						nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
					}catch(RaonException e){
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
						return signedData;
					}
					
					// 인증서 개수가 바뀐 경우 인증서 목록과 저장 위치를 다시 읽음
					if( ( roomlist == null )|| (roomlist.length != mcert_count )|| (nCertCount != mcert_count) )
					{
					
						try{
							getcertlist  = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
							mgetcertlist = getcertlist;
						
							if(getcertlist != null){
								roomlist = new int[getcertlist.certlist.size()];
							}
							
							for(int i=0;i<roomlist.length;i++){
								roomlist[i] = Integer.parseInt(getcertlist.certlist.get(i).certpath);
							}
						
						}catch(RaonException e){
							mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
							return signedData;
						}
					
					}
				}
				
				//비밀번호 체크
				try{
					// The PIN check uses a clone that is zeroed afterwards, so the caller's array
					// stays intact for the signing call; a failed check zeroes both.
					temp_pin = pin.clone();
					Raon_Usim_Api.Raon_CheckPin(mContext,mRemoteInterface,temp_pin);
					// pin 제로 필링
					for (int idx = 0; idx < temp_pin.length; idx++)
					{
						temp_pin[idx] = 0;
					}
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);	
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					
					// pin 제로 필링
					for (int idx = 0; idx < temp_pin.length; idx++) { temp_pin[idx] = 0; }
					for (int idx = 0; idx < pin.length; idx++) { pin[idx] = 0; }
					
					return signedData;
				}	

				// A missing signing time defaults to the Base64 of the current epoch milliseconds
				// as decimal text; for example 1234 would give "MTIzNA==". The locale does not
				// change the milliseconds.
				if(signTime == null)
				{
					Calendar cal = Calendar.getInstance(Locale.KOREA);
					String s = Long.toString(cal.getTimeInMillis());
					signTime = new String( KSBase64.encode(s.getBytes()) );
				}
					
				try{
					temp_pin = pin.clone();
					// getSlot turns the list index into the storage slot, giving -1 for an index
					// outside the table.
					result_signedData = Raon_Usim_Api.Raon_Sign_P7_AddTime(mContext,mRemoteInterface,tobeSignData,getSlot(roomlist, index), temp_pin, signTime); 
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					// pin 제로 필링
					for (int idx = 0; idx < temp_pin.length; idx++)
					{
						temp_pin[idx] = 0;
					}
					// After a successful signature both the clone and the caller's PIN array are
					// zeroed.
					for (int idx = 0; idx < pin.length; idx++)
					{
						pin[idx] = 0;
					}
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					
					// pin 제로 필링
					for (int idx = 0; idx < pin.length; idx++) { pin[idx] = 0; }
						
					return signedData;
				}

				

					// The library returns the PKCS#7 result as a Base64 string, which is decoded
					// into the returned bytes.
					signedData = KSBase64.decode( result_signedData );
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			}
			
			break;
		case 2:
			try{
				// Vendor 2 logs in with the PIN, signs, then logs out; logout runs only after a
				// successful login, and a failed login leaves its mapped code.
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ){
					// signType 1 to 4 chooses CMS, PKCS#7, KOSCOM or plain signature; any other
					// value passes a null sign type.
					SmartCertSignType dsSignType = getDream_SignType( signType );
					signedData = dream_Aidl.getSignedData( index, dsSignType, SmartCertSignOption.OPTION_NONE, tobeSignData, signTime );
					SmartCertResult signResult = dream_Aidl.getResultCode();
					if( signedData == null || signResult.getResultCode() != 0 ){
						// 기타 에러는 가입여부/서비스상태 설정
						boolean stateResult = setServiceState( signResult.getResultCode() );
						if( stateResult == false ){
							mResultCode.setResultCode( 7008, signResult.getResultCode() );
						}
					}else{
						mResultCode.setResultCode( 0, signResult.getResultCode() ); 
					}
					getDream_Logout();
				} 
			}catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7008, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return signedData;
	}

	/**
	 * Same contract as the five-argument sign. For vendor 1 it always reads the full list into a
	 * local slot table, ignoring filters and the cached table, checks and signs with the caller's
	 * PIN array directly, and calls the seven-argument Raon_Sign_P7_AddTime.
	 */
	public byte[] sign(int index, byte[] pin, int signType, byte[] tobeSignData, String signTime, int type_signTime) {
		byte[] signedData = null;

		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return signedData;
		}
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return signedData;
		}
		
		switch( mServiceVendor ) {
		case 1:
			{
				String result_signedData = null;
				
				GetCertList getcertlist = null;
				
				// The local table hides the roomlist field, so the cached table and mgetcertlist
				// stay unchanged.
				int roomlist[]= null;
				
				// 인증서 목록에서 저장 위치를 읽음
				try
				{
					getcertlist  = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
					
					if((getcertlist != null)){
						roomlist = new int[getcertlist.certlist.size()];
					}
					
					for(int i=0;i<roomlist.length;i++){
						roomlist[i] = Integer.parseInt(getcertlist.certlist.get(i).certpath);
					}
				}
				catch( RaonException e)
				{
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					return signedData;
				}
				
				//비밀번호 체크
				try
				{
					// No clone is made here, so whatever the library does to this array is visible
					// to the signing call below.
					Raon_Usim_Api.Raon_CheckPin(mContext,mRemoteInterface, pin);
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);	
				}
				catch( RaonException e )
				{
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					
					// 실패 시 pin 을 0 으로 채움
					for( int idx = 0; idx < pin.length; idx++ )
					{
						pin[idx] = 0;
					}
					return signedData;
				}	

				if( signTime == null )
				{
					Calendar cal = Calendar.getInstance(Locale.KOREA);
					String s = Long.toString(cal.getTimeInMillis());
					signTime = new String( KSBase64.encode(s.getBytes()) );
				}
					
					try
					{
						result_signedData = Raon_Usim_Api.Raon_Sign_P7_AddTime( mContext, mRemoteInterface, tobeSignData, 
								 												getSlot(roomlist, index), pin, signTime, 0 );
						
						// 서명 후 비밀번호 정보 삭제
						for( int idx = 0; idx < pin.length; idx++ )
						{
							pin[idx] = 0;
						}
						mResultCode.setResultCode( Raon_Usim_Api.RaonHandleResultCode( 1 ), 1 );
					}
					catch( RaonException e )
					{
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
						
						// 실패 시 pin 을 0 으로 채움
						for( int idx = 0; idx < pin.length; idx++ )
						{
							pin[idx] = 0;
						}
						return signedData;
					}
		
					

					signedData = KSBase64.decode( result_signedData );
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			}
			
			break;
		case 2:
			try{
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ){
					SmartCertSignType dsSignType = getDream_SignType( signType );
					signedData = dream_Aidl.getSignedData( index, dsSignType, SmartCertSignOption.OPTION_NONE, tobeSignData, signTime );
					SmartCertResult signResult = dream_Aidl.getResultCode();
					if( signedData == null || signResult.getResultCode() != 0 ){
						// 기타 에러는 가입여부/서비스상태 설정
						boolean stateResult = setServiceState( signResult.getResultCode() );
						if( stateResult == false ){
							mResultCode.setResultCode( 7008, signResult.getResultCode() );
						}
					}else{
						mResultCode.setResultCode( 0, signResult.getResultCode() ); 
					}
					getDream_Logout();
				} 
			}catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7008, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return signedData;
	}

	public byte[] addUnSignedAttributeSignedData(byte[] signedData, String oid, byte[] oidValue) {
		byte[] unSignedAttributeWithSignedData = null;

		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return unSignedAttributeWithSignedData;
		}
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return unSignedAttributeWithSignedData;
		}
		
		switch( mServiceVendor ) {
		case 1:
		{
			String result_signedData = null;
			try
			{
				// The signed data goes in as a Base64 string and the library's Base64 result is
				// decoded back into bytes.
				result_signedData = Raon_Usim_Api.Raon_Sign_P7_AddUnAuthAttr(mContext,mRemoteInterface,new String(KSBase64.encode(signedData)),oid,oidValue);

				unSignedAttributeWithSignedData = KSBase64.decode(result_signedData);
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
				
			}catch(RaonException e){
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
			}
		}
		break;
		case 2:{
				try { 
					// Vendor 2 works in two steps: the attribute is registered first, then applied
					// to the signed data, and each step's code is read back with getResultCode.
					dream_Aidl.addUnSignedAttribute( oid, oidValue );
					SmartCertResult addResult = dream_Aidl.getResultCode();
					if( addResult.getResultCode() == 0 ) {
						unSignedAttributeWithSignedData = dream_Aidl.addUnSignedAttributeWithSignedData( signedData );
						SmartCertResult unSignedResult = dream_Aidl.getResultCode();
						if( unSignedResult.getResultCode() == 0 ) {
							// Example: a result of 0 is not a case in setServiceState, which
							// returns false, so the stored code becomes 0 with detail 0.
							boolean stateResult = setServiceState( unSignedResult.getResultCode() );
							if( stateResult == false ) {
								mResultCode.setResultCode( 0, unSignedResult.getResultCode() );
							}
						} else {
							unSignedAttributeWithSignedData = null;
							mResultCode.setResultCode( 7009, unSignedResult.getResultCode() );
						}
					} else {
						mResultCode.setResultCode( 7009, addResult.getResultCode() );
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					dream_bind = false;
					mResultCode.setResultCode( 9003, 9002 );
				} catch (Exception e) {
					e.printStackTrace();
					mResultCode.setResultCode( 7009, 9999 );
				}
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return unSignedAttributeWithSignedData;
	}

	public byte[] getVIDRandom(int index, byte[] pin) {
		byte[] vidRandom = null;
		
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return vidRandom;
		}

		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return vidRandom;
		}
		
		switch( mServiceVendor )
		{
		case 1:
						
			// The slot table is prepared the same way as in sign: rebuilt from the filtered list,
			// or reloaded when the count changed.
			if( mFlagFilterCert != 0 )
			{
				if( ( mgetcertlist == null ) || (mcert_count != mgetcertlist.certlist.size()))
				{
					getCertCount();
				}
							
				if(mgetcertlist != null)
				{
					roomlist = new int[mgetcertlist.certlist.size()];
				}
							
				for (int idx=0; idx < roomlist.length; idx++)
				{
					roomlist[idx] = Integer.parseInt(mgetcertlist.certlist.get(idx).certpath);
				}
			} 
			else
			{
				GetCertList getcertlist = null;
							
				int nCertCount = 0;
				try
				{
					nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
				}
				catch(RaonException decertCntError)
				{
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(decertCntError.getCode()), decertCntError.getCode());
							
					return vidRandom;
				}
							
				if( ( roomlist == null ) || (roomlist.length != mcert_count ) || (nCertCount != mcert_count) )
				{
					try
					{
						getcertlist = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
						mgetcertlist = getcertlist;
							
						if( getcertlist != null )
						{
							roomlist = new int[getcertlist.certlist.size()];
						}
								
						for(int idx=0; idx < roomlist.length; idx++)
						{
							roomlist[idx] = Integer.parseInt(getcertlist.certlist.get(idx).certpath);
						}
								
					}catch( RaonException decertListError )
					{
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(decertListError.getCode()), decertListError.getCode());
						return vidRandom;
					}
				}
			}
					
			try
			{
				// The PIN array is zeroed whether the library call succeeds or throws.
				vidRandom = Raon_Usim_Api.Raon_GetVidRandom(mContext,mRemoteInterface,getSlot(roomlist, index),pin);
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
							
				// pin 제로 필링
				for (int idx = 0; idx < pin.length; idx++)
				{
					pin[idx] = 0;
				}
			}
			catch(RaonException e)
			{
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				// 실패 시 pin 을 0 으로 채움
				for (int idx = 0; idx < pin.length; idx++)
				{
					pin[idx] = 0;
				}
							
				return vidRandom;
			}
						
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);

			break;
		case 2:
			try {
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ) {
					vidRandom = dream_Aidl.getVIDRandom( index );
					SmartCertResult vidResult = dream_Aidl.getResultCode();
					// Either a non-null random or a zero code counts as success, and success is
					// always stored as 0/0.
					if( vidRandom != null || vidResult.getResultCode() == 0 ) {
						mResultCode.setResultCode( 0, 0 );
					} else {
						// 기타 에러는 가입상태/서비스상태 설정
						boolean stateResult = setServiceState( vidResult.getResultCode() );
						if( stateResult == false ) {
							mResultCode.setResultCode( 7010, vidResult.getResultCode() );
						}
					}
					getDream_Logout();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			}
			catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7010, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}
		return vidRandom;
	}

	public boolean verifyVID(int index, byte[] pin, byte[] ssn) {
		boolean bVerify = false;
		
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return bVerify;
		}

		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return bVerify;
		}
		
		switch( mServiceVendor ) {
		case 1:
			// The identity number bytes become a String using the platform default charset before
			// they go to the vendor-1 check.
			String byteToString_idn = new String(ssn, 0, ssn.length);
			
			if(mFlagFilterCert != 0)
			{
				if( ( mgetcertlist == null ) || (mcert_count != mgetcertlist.certlist.size()))
				{
					getCertCount();
				}
				
				if(mgetcertlist != null)
				{
					roomlist = new int[mgetcertlist.certlist.size()];
				}
				
				for(int idx=0; idx < roomlist.length; idx++)
				{
					roomlist[idx] = Integer.parseInt(mgetcertlist.certlist.get(idx).certpath);
				}
			}else{
				GetCertList getcertlist = null;
				int nCertCount = 0;
				try
				{
					nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
				}
				catch(RaonException e)
				{
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					return bVerify;
				}
				// 인증서 개수가 바뀐 경우 인증서 목록과 저장 위치를 다시 읽음
				if( ( roomlist == null ) || (roomlist.length != mcert_count ) || (nCertCount != mcert_count) )
				{
					
					try
					{
						getcertlist = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
							
						mgetcertlist = getcertlist;
							
						if( getcertlist != null )
						{
							roomlist = new int[getcertlist.certlist.size()];
						}
							
						for(int idx=0; idx < roomlist.length; idx++)
						{
							roomlist[idx] = Integer.parseInt(getcertlist.certlist.get(idx).certpath);
						}
						
					}catch( RaonException e)
					{
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
						return bVerify;
					}
					
				}
			}
			
			try{
				// The library's boolean is returned as the verification result; the PIN is zeroed
				// on both outcomes.
				bVerify = Raon_Usim_Api.Raon_VerifyVID(mContext,mRemoteInterface, getSlot(roomlist, index),pin, byteToString_idn);
				// 사용 후 pin 을 0 으로 채움
				for (int idx = 0; idx < pin.length; idx++)
				{
					pin[idx] = 0;
				}

				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			}catch(RaonException e){
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				// 실패 시 pin 을 0 으로 채움
				for (int idx = 0; idx < pin.length; idx++)
				{
					pin[idx] = 0;
				}
			}
			
			break;
		case 2:
			try {
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ) {
					// Vendor 2 takes the raw ssn bytes; either a true result or a zero code is
					// stored as 0/0.
					bVerify = dream_Aidl.verifyID( index, ssn );
					SmartCertResult verifyResult = dream_Aidl.getResultCode();
					if( bVerify || verifyResult.getResultCode() == 0 ) {
						mResultCode.setResultCode( 0, 0 );
					} else {
						// 기타 에러는 가입상태/서비스상태 설정
						boolean stateResult = setServiceState( verifyResult.getResultCode() );
						if( stateResult == false ) {
							mResultCode.setResultCode( 7011, verifyResult.getResultCode() );
						}
					}
					getDream_Logout();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7011, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return bVerify;
	}

	public SmartUsimResultCode writeCertUsim(byte[] pin, byte[] certificate, byte[] priKey, byte[] priKeyPassword) {
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return mResultCode;
		}
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return mResultCode;
		}

		switch( mServiceVendor ) {
		case 1:
			// 인증서 data 변환
			String byteToString_certificate = KSHex.encodeUpper(certificate);
			
			// 개인키 data 변환
			String byteToString_priKey      = KSHex.encodeUpper(priKey);
			
			try
			{
				Raon_Usim_Api.Raon_PutCert(mContext,mRemoteInterface, byteToString_certificate, byteToString_priKey, priKeyPassword,pin);
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
				
				for(int i=0;i<pin.length;i++){
					pin[i] = 0;	
				}
				
				for(int i=0;i<priKeyPassword.length;i++){
					priKeyPassword[i] = 0;
				}
					
			}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
			}

			break; 
		case 2:
			try {
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ) {
					// The vendor-2 call takes the certificate, key password and key in that order,
					// unlike this method's parameters.
					SmartCertResult wrResult = dream_Aidl.writeCertAndPriKey( certificate, priKeyPassword, priKey );
					if( wrResult.getResultCode() == 0 ) {
						mResultCode.setResultCode( 0, 0 );
					} else {
						// 6001 is checked here first, so it becomes 5005; setServiceState would
						// have mapped it to 9004.
						if( wrResult.getResultCode() == 6001 ) {
							mResultCode.setResultCode( 5005, wrResult.getResultCode() );
						} else {
							// 기타 에러는 가입상태/서비스상태 설정
							boolean stateResult = setServiceState( wrResult.getResultCode() );
							if( stateResult == false ) {
								mResultCode.setResultCode( 7012, wrResult.getResultCode() );
							}
						}
					}
					getDream_Logout();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7012, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return mResultCode;
	}
	
	public SmartUsimResultCode deleteCertUsim(int index, byte[] pin) {
		byte[] temp_pin = null;
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return mResultCode;
		}
		
		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
			
			if(mFlagFilterCert != 0){
				
				if( ( mgetcertlist == null )|| (mcert_count != mgetcertlist.certlist.size())){
					getCertCount();
				}
			
				if(mgetcertlist != null){
					roomlist = new int[mgetcertlist.certlist.size()];
				}
				
				for(int i=0;i<roomlist.length;i++){
					roomlist[i] = Integer.parseInt(mgetcertlist.certlist.get(i).certpath);
				}
				
			}else{
				GetCertList getcertlist = null;
				
				int nCertCount = 0;
				try{
					nCertCount = Raon_Usim_Api.Raon_GetCertcount(mContext,mRemoteInterface);
				}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					return mResultCode;
				}
				
				// 인증서 개수가 바뀐 경우 인증서 목록과 저장 위치를 다시 읽음
				if( ( roomlist == null )|| (roomlist.length != mcert_count )|| (nCertCount != mcert_count) )
				{
					try{
						getcertlist = Raon_Usim_Api.Raon_GetCertlist(mContext,mRemoteInterface);
						mgetcertlist = getcertlist;
					
						if(getcertlist != null){
							roomlist = new int[getcertlist.certlist.size()];
						}
						
						for(int i=0;i<roomlist.length;i++){
							roomlist[i] = Integer.parseInt(getcertlist.certlist.get(i).certpath);
						}
					
					}catch(RaonException e){
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
						return mResultCode;
					}
				
				}
			}
			// Vendor 1 needs exactly 8 PIN bytes. The check comes after the slot table refresh, so
			// that refresh still happens for a bad PIN.
			if(pin == null || pin.length !=8 ){
				mResultCode.setResultCode(5004,  5004);
				return mResultCode;
			}

			//비밀번호 체크
			try{
				// The check uses a clone; the delete below passes the caller's array with the slot
				// from getSlot, and both arrays are zeroed afterwards.
				temp_pin = pin.clone();
				Raon_Usim_Api.Raon_CheckPin(mContext,mRemoteInterface,temp_pin);
				// pin 제로 필링
				for (int idx = 0; idx < temp_pin.length; idx++)
				{
					temp_pin[idx] = 0;
				}
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);	
			}catch(RaonException e){
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				// pin 제로 필링
				for (int idx = 0; idx < temp_pin.length; idx++)
				{
					temp_pin[idx] = 0; 
				}
				
				return mResultCode;
			}	
			
			try{
					//인증서 삭제 API 호출
					temp_pin = pin.clone();
					Raon_Usim_Api.Raon_Delete_Cert(mContext,mRemoteInterface, getSlot(roomlist, index), pin);
					// pin 제로 필링
					for (int idx = 0; idx < temp_pin.length; idx++)
					{
						temp_pin[idx] = 0;
					}
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
					for (int idx = 0; idx < pin.length; idx++)
					{
						pin[idx] = 0;
					}
			}catch(RaonException e){
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
					// pin 제로 필링
					for (int idx = 0; idx < temp_pin.length; idx++)
					{
						temp_pin[idx] = 0;
					}
					for (int idx = 0; idx < pin.length; idx++)
					{
						pin[idx] = 0;
					}
			}
				
			break;
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}

			try {
				boolean loginResult = getDream_LoginResult( pin );
				if( loginResult ) {
					// Vendor 2 deletes by list index, not through the slot table.
					SmartCertResult delResult = dream_Aidl.deleteCertAndPriKey( index );
					if( delResult.getResultCode() != 0 ) {
						// 기타 에러는 가입상태/서비스상태 설정
						boolean stateResult = setServiceState( delResult.getResultCode() );
						if( stateResult == false ) {
							mResultCode.setResultCode( 7013, delResult.getResultCode() );
						}
					} else {
						mResultCode.setResultCode( 0, 0 );
					}
					getDream_Logout();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				dream_bind = false;
				mResultCode.setResultCode( 9003, 9002 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7013, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return mResultCode;
	}

		public SmartUsimResultCode changePIN(int requestCode) {
			
		if( mPossibleService == 1004 )
		{
			mResultCode.setResultCode( 1004, 1004 );
			return mResultCode;
		}
			switch( mServiceVendor ) {
			case 1:
				if( !flag_mBound ) {
					mResultCode.setResultCode( 1002, 9002 );
					break;
				}
				
				try{
					// Only the vendor-2 branch passes requestCode on; vendor 1 opens its own PIN
					// change with the context alone.
					Raon_Usim_Api.Raon_Edit_PinNum(mContext);
					mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
				}catch(RaonException e){
					e.printStackTrace();
						mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
				}	
				
				break;
			case 2:
				if( !dream_bind ) {
					mResultCode.setResultCode( 1002, 9002 );
					break;
				}

				try {
					// A new SmartCertActivity is made per call; code 0 only means the screen was
					// started.
					SmartCertActivity dreamChangePIN = new SmartCertActivity( mContext );
					dreamChangePIN.startChangePIN( requestCode );
					mResultCode.setResultCode( 0, 0 );
				} catch (Exception e) {
					e.printStackTrace();
					mResultCode.setResultCode( 7016, 9999 );
				}
				break;
			default:
				mResultCode.setResultCode( 1001, 1001 );
				break;
			}
	
			return mResultCode;
		}
	public String[] getErrorStatusContact() {
		// Holds a name and a phone contact for the active vendor; both stay null when the call is
		// refused.
		String[] retContact = new String[2];
		for (int i = 0; i < 2; i++) {
			retContact[i] = null;
		}
		
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return retContact;
		}
		
		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
			// Fixed values per vendor, returned only while that vendor is bound.
			retContact[0] = "RAON";
			retContact[1] = "1500-0000";
			
			break;
		case 2:
			if( !dream_bind ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
			retContact[0] = "DREAM";
			retContact[1] = "1500-0001";
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}

		return retContact;
	}

	public SmartUsimResultCode initPIN() {
		if(!dream_bind && !flag_mBound){
			mResultCode.setResultCode(1002, 9002);
			return mResultCode;
		}
		if( mPossibleService == 1004 ) {
			mResultCode.setResultCode( 1004, 1004 );
			return mResultCode;
		}
		
		switch( mServiceVendor ) {
		case 1:
			if( !flag_mBound ) {
				mResultCode.setResultCode( 1002, 9002 );
				break;
			}
			
			try{
				// Vendor 1 uses the same PIN edit call as changePIN.
				Raon_Usim_Api.Raon_Edit_PinNum(mContext);
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			}catch(RaonException e){
				e.printStackTrace();
				mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
			}	
			break;
			
		case 2:
			try {
				// Vendor 2 opens the certificate management screen with a fixed request code; only
				// the combined binding guard above is checked here.
				SmartCertActivity dreamChangePIN = new SmartCertActivity( mContext );
				dreamChangePIN.startManageCert(72);
				mResultCode.setResultCode( 0, 0 );
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode.setResultCode( 7017, 9999 );
			}
			break;
		default:
			mResultCode.setResultCode( 1001, 1001 );
			break;
		}
		return mResultCode;
	}
	
	
	////////////////////////////////
	// etc method
	////////////////////////////////

	/**
	 * The storage slot of list entry index, or -1 when the slot table has no such entry. The
	 * vendor-1 library holds no slot -1 and answers it as a missing certificate.
	 */
	private static int getSlot(int[] roomlist, int index) {
		// Example: table {5, 2} maps index 1 to slot 2 and index 2 to -1.
		return ( index >= 0 && index < roomlist.length ) ? roomlist[index] : -1;
	}

	private String getPhoneNo() {
		TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		// getLine1Number needs phone-state permission and may return null or an empty string; both
		// make isMember stop.
		String mPhoneNumber = telManager.getLine1Number();
		
		if( mPhoneNumber == null || mPhoneNumber.equals("") ) {
			return null;
		}
		// A country prefix becomes a leading zero; for example "+821000000000" becomes
		// "01000000000".
		if (mPhoneNumber != null && mPhoneNumber.contains("+82")) {
			mPhoneNumber = mPhoneNumber.replace("+82", "0");
		}
		return mPhoneNumber;
	}
	
	private int getPhoneUser()
	{
		TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		String mPhoneNumber = telManager.getLine1Number();
		
		if( mPhoneNumber == null || mPhoneNumber.equals("") ) {
			return -1;
		}
		
		if (mPhoneNumber != null && mPhoneNumber.contains("+82")) {
			mPhoneNumber = mPhoneNumber.replace("+82", "0");
		}
		
		// 번호 끝자리가 짝수면 라온, 홀수면 드림
		int lastNum = Integer.parseInt(mPhoneNumber.substring(mPhoneNumber.length()-1));
		if(lastNum%2 == 0){
			return 1;
		}else{
			return 2;
		}
	}

	private int getTelecom() {
		TelephonyManager tm = (TelephonyManager)mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		String operatorName = tm.getNetworkOperatorName();

		// The operator name is matched by case-insensitive substring in this order, so a name
		// containing several matches takes the first. The returned 1, 2 or 3 is the telecom code
		// passed to checkService.
		if( operatorName.toLowerCase().contains("SK".toLowerCase() ) ) {
			return 2;
		}else if( operatorName.toLowerCase().contains("KT".toLowerCase() )  || operatorName.toLowerCase().contains("olleh".toLowerCase() ) ) {
			return 3;
		}else if( operatorName.toLowerCase().contains("LG".toLowerCase() ) ) {
			return 1;
		}

		// 통신사 이름으로 알 수 없으면 모델명 끝자리로 구분
		String phoneModel = Build.MODEL;
		// Example: a model name ending in "k" gives 3. An empty model name would throw here.
		phoneModel = phoneModel.substring( phoneModel.length() - 1, phoneModel.length() );
		
		if(phoneModel.equalsIgnoreCase("S"))
			return 2;
		else if(phoneModel.equalsIgnoreCase("K"))
			return 3;
		else if(phoneModel.equalsIgnoreCase("L"))
			return 1;
		
		// -1 makes isMember return false without any lookup.
		return -1;
	}

	private boolean isInstall_Raon() {
		boolean bInstall = false;
		int result = -1;
		
		try{
			result = Raon_Usim_Api.Raon_Check_Package(mContext);
		}catch(RaonException e){
			result= e.getCode();
		}
		
		// Only a result of 1 counts as installed; an exception's code is compared the same way.
		if(result == 1)
			bInstall= true;
		else
			bInstall= false;

		return bInstall;
	}

	private boolean isInstall_Dream() {
		boolean bInstall = false;
		
		if(dream_Install == null)
			dream_Install = new SmartCertInstall( mContext, mThis );

		// The app check goes through the shared SmartCertInstall, creating it if this is the first
		// use.
		bInstall = dream_Install.isSmartCertInstalled();

		return bInstall;
	}
	
	private boolean isMemberUseRaonAPI() {
		boolean user_yn = false;
		
		try{	
			// Asks the vendor-1 library about membership with a single-space argument and stores
			// its code; any failure returns false.
			user_yn = Raon_Usim_Api.Raon_Check_User_NoneApp( mContext, " ");
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(1), 1);
			return user_yn;
		}catch(RaonException e){
			mResultCode.setResultCode(Raon_Usim_Api.RaonHandleResultCode(e.getCode()), e.getCode());
			return false;
		}		
	}

	private boolean isMemberUseDreamAPI() {
		boolean bMember = false;
		
		mResultCode.setResultCode(0,0);
		
		if(dream_Install == null)
			dream_Install = new SmartCertInstall( mContext, mThis );

		// LGT 는 라온으로 처리
		if( getTelecom() == 1 )
		{
			mServiceVendor = 1;
			mUsimMember = 15;
			
			return false;
		}
		
		SmartCertResult scResult = dream_Install.isServiceVaild( mSiteID );
		int userResult = scResult.getResultCode();
		if( userResult == 0 ){
			mServiceVendor = 2;
			mUsimMember = 12;
			
			bMember = true;
		}else{
			boolean setMemberResult = setMemberState( userResult );
			if( setMemberResult == false ){
				mResultCode.setResultCode( 2004, userResult );
				mUsimMember = 14;
			}else if( userResult == 3001 ){
				switch( getTelecom() )
				{
				case 1 :
					mServiceVendor = 1;
					break;
				case 2 :
					mServiceVendor = getPhoneUser();
					break;
				case 3 :
					mServiceVendor = 2;
					break;
				default: 
					break;
				}
				mUsimMember = 13;
			}else if( userResult == 3002 ){
				mServiceVendor = 1;
				mUsimMember = 12;
				bMember = true;
			}
		}
		
		return bMember;
	}
	
	/**
	 * Set to true only by isPossibleState when it sees "0061" and never reset here;
	 * setMemberUseDreamAPI reads it to choose vendor 1 for a non-member.
	 */
	private boolean isNoMemberRaon = false;
	
	private boolean isPossibleState(String msg)
	{
		boolean isPossible = false;
		
		// Tokens may be separated by '|' or '&'. Recognized codes set state 14 and a code, with
		// later tokens overwriting earlier ones; "0061" stops the scan and forces false.
		msg = msg.replace("|", "&");
		
		String[] defineMSG = msg.split("&");
		
		for( int i = 0; i < defineMSG.length; i++ )
		{																		
			// Example: "0041|0061" first sets 14 and 2010, then "0061" returns false, but state 14
			// and code 2010 remain; the "0000" branch of setMemberUseDreamAPI then overwrites the
			// state with 12 and vendor 2.
			if(defineMSG[i].equalsIgnoreCase( "0061" ) )
			{				
				isPossible = false;
				isNoMemberRaon = true;
				break;
			}	
			else if(defineMSG[i].equalsIgnoreCase( "0041" ) )
			{
				isPossible = true;				
				mUsimMember = 14;
				mResultCode.setResultCode( 2010, 3010 );
			}					
			else if ( defineMSG[i].equalsIgnoreCase( "0042" ) )
			{
				isPossible = true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2009, 3009 );
			}
			else if( defineMSG[i].equalsIgnoreCase( "0043" ) )
			{
				isPossible=  true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2005, 3005 );
			}		
			else if ( defineMSG[i].equalsIgnoreCase( "0044" ) )
			{
				isPossible = true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2006, 3006 );
			}
			else if ( defineMSG[i].equalsIgnoreCase( "0045" ) )
			{
				isPossible =true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2007, 3007 );
			}				
			else if ( defineMSG[i].equalsIgnoreCase( "0046" ) )
			{
				isPossible =true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2004, 38 );
			}
			else if ( defineMSG[i].equalsIgnoreCase( "0049" ) )
			{
				isPossible =true;
				mUsimMember = 14;
				mResultCode.setResultCode( 2004, 3004 );
			}
		}
		
		return isPossible;
	}
		
	private void setMemberUseDreamAPI(Map<String,Object> resMember) throws Exception {
		// The code is reset first, so branches that set no code leave 0/0.
		mResultCode.setResultCode(0,0);
	
		String resultCode	=	(String)resMember.get("resultCode");
		String resultMsg	=	(String)resMember.get("resultMessage");
		
		//정상	MNo 및 가입서비스 확인(O)	msgCode로 
		//필요한 메세지 정보 처리
		if(resultCode.equalsIgnoreCase( "0000" ) ){
			//서비스 미사용시
			if( !isPossibleState( resultMsg ) )
			{	
				mServiceVendor =  2;   
				mUsimMember = 12;
			}
		}
		//정상	MNo 확인(O) 가입서비스 미확인(X)	msgCode로 
		//필요한 메세지 정보 처리
		else if(resultCode.equalsIgnoreCase( "0001" ) ){
			//서비스 미사용시
			if( !isPossibleState( resultMsg ) )
			{	
				// The flag may come from this message or from an earlier one, since it is never
				// cleared.
				if(this.isNoMemberRaon){
					mServiceVendor = 1;
				}
				else 
					mServiceVendor = 2;   
				
				mUsimMember = 13;
			}
		}
		//정상	MNo 미확인(X)	에러 메세지 처리
		else if(resultCode.equalsIgnoreCase( "0002" ) ){
			mServiceVendor = 0; 
			mUsimMember = 14;
			mResultCode.setResultCode( 2004, 2004 );
		}
		//정상	드림 서버에서 라온사 회원으로 돌아옴
		else if(resultCode.equalsIgnoreCase( "0003" ) ){
			mServiceVendor  = 1;
			mUsimMember     = 12;
		}
		//잘못된 가입정보(사용자 폰 정보가 조회되지 않음)	
		else if(resultCode.equalsIgnoreCase( "1001" ) ){
			mServiceVendor  =  0; 
			mUsimMember     = 11;
			mResultCode.setResultCode( 3001, 1001 );
		}
		//서비스 코드 및 버전 코드
		else if(resultCode.equalsIgnoreCase( "1002" ) || resultCode.equalsIgnoreCase( "1003" ) || resultCode.equalsIgnoreCase( "1004" )  ){
			mServiceVendor	=	0; 
			mUsimMember =	11;
			mResultCode.setResultCode( 9001, 9001 );
		}
		else if(resultCode.equalsIgnoreCase( "1005" ) )
		{
			// State 15 makes isMember repeat the lookup with the vendor-1 API when the vendor-2
			// API was asked first.
			mServiceVendor	=	1; 
			mUsimMember =	15;
		}
		else if(resultCode.equalsIgnoreCase( "9000" ) )
		{
			mServiceVendor	=	0; 
			mUsimMember =	11;
			mResultCode.setResultCode( 2004, 9999 );
		}
		////////////
		//그 외 에러
		////////////
		else{
			// An unrecognized code is treated as bad member info with vendor 0.
			mResultCode.setResultCode( 2004, 3004 );
			mServiceVendor  =  0; 
			mUsimMember =  14;
		}
		
	}
	
	private SmartCertSignType getDream_SignType( int signType ) {
		SmartCertSignType dsSignType = null;

		switch( signType ) {
			case 1:
				dsSignType = SmartCertSignType.SIGNEDDATA_CMS;
				break;
			case 2:
				dsSignType = SmartCertSignType.SIGNEDDATA_PKCS7;
				break;
			case 3:
				dsSignType = SmartCertSignType.SIGNEDDATA_KOSCOM;
				break;
			case 4:
				dsSignType = SmartCertSignType.SIGNATURE;
				break;
			default:
				break;
		}

		// Returns null for any value outside 1 to 4; the null is passed to getSignedData as it is.
		return dsSignType;
	}

	private boolean getDream_LoginResult( byte[] pin ) throws RemoteException {
		boolean result = false;
		
		SmartCertResult scResult = dream_Aidl.login( pin );
		int loginResult = scResult.getResultCode();
		// Failure codes are remapped one step: 5002 becomes 5001, 5003 becomes 5002, 5004 becomes
		// 5003, 5001 becomes 5004, and any other becomes 7014. Callers skip the operation and the
		// logout on false.
		if( loginResult == 0 ) {
			result = true;
		} else {
			if( loginResult == 5002 ) {
				mResultCode.setResultCode( 5001, loginResult );
			} else if( loginResult == 5003 ) {
				mResultCode.setResultCode( 5002, loginResult );
			} else if( loginResult == 5004 ) {
				mResultCode.setResultCode( 5003, loginResult );
			} else if( loginResult == 5001 ) {
				mResultCode.setResultCode( 5004, loginResult );
			} else {
				mResultCode.setResultCode( 7014, loginResult );
			}
		}

		return result;
	}

	private void getDream_Logout() throws RemoteException {
		dream_Aidl.logout();
		
		SmartCertResult scResult = dream_Aidl.getResultCode();
		int logoutResult = scResult.getResultCode();
		// Only a failed logout writes a code, and it replaces the operation's result with 7015.
		if( logoutResult != 0 ) {
			mResultCode.setResultCode( 7015, logoutResult );
		}
	}

	private int setDream_Filter() throws RemoteException {
		if( mFlagFilterCert == 0 ) {
			// With no filter the client's filter is switched off. Otherwise setFilter is called
			// for each active bit in the order 1, 64, 32, 8, with subject and serial values
			// prefixed by their names.
			dream_Aidl.setFilter( SmartCertFilterType.FILTER_OFF, null );
		} else {
			if( (mFlagFilterCert & 1) == 1 ) {
				dream_Aidl.setFilter( SmartCertFilterType.OID, mMapFilterCert.get( 1 ) );
			}
			if( (mFlagFilterCert & 64) == 64 ) {
				dream_Aidl.setFilter( SmartCertFilterType.SPECIFIC, mMapFilterCert.get( 64 ) );
			}
			if( (mFlagFilterCert & 32) == 32 ) {
				StringBuffer sbFilter = new StringBuffer();
				sbFilter.append( "subject=" + mMapFilterCert.get( 32 ) );  
				if( sbFilter.length() != 0 ) {
					dream_Aidl.setFilter( SmartCertFilterType.SPECIFIC, sbFilter.toString() );
				}
			}
			if( (mFlagFilterCert & 8) == 8 ) {
				StringBuffer sbFilter = new StringBuffer();
				sbFilter.append( "serial=" + mMapFilterCert.get( 8 ) );
				if( sbFilter.length() != 0 ) {
					dream_Aidl.setFilter( SmartCertFilterType.SPECIFIC, sbFilter.toString() );
				}
			}
		}
		
		// Only the client's code after the last setFilter call is returned to getCertCount.
		SmartCertResult filterResult = dream_Aidl.getResultCode();
		return filterResult.getResultCode();
	}
	
	private String changeDateDREAMAPI( String date ) {
		String result = null;
		try{
			// Parses the vendor-2 date text with the default locale and re-formats it as year,
			// month and day in Korean. Text that does not parse is returned unchanged.
			SimpleDateFormat format = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );

			Date formatTo = format.parse( date );
			SimpleDateFormat changeDate = new SimpleDateFormat( "yyyy년 MM월 dd일" );
			result = changeDate.format( formatTo );
		} catch (ParseException e) {
			e.printStackTrace();
			result = date;
		}
		return result;
	}

	private String parseISSUER( String Issuer ){
		int nIndex = 0;

		for( nIndex = 0; nIndex < ISSUERTABLE.length; nIndex++ ){
			// The whole name must match the first column, ignoring case; an unmatched name is
			// returned unchanged.
			if( ISSUERTABLE[nIndex][0].toLowerCase().equals( Issuer.toLowerCase() ) ) {
				return ISSUERTABLE[nIndex][1];
			}
		}

		return Issuer;
	}

	private String CERT_GetCN( String DN ) {
		int start = -1, end = -1;
		String ret = null;

		String CN = "cn=";
		// The search is case-sensitive, so only a lower-case "cn=" is found. Example:
		// "ou=a,cn=Name,o=b" gives "Name", while "CN=Name" gives null.
		start = DN.indexOf( CN );
		if( start < 0 ) return ret;

		start += CN.length();
		end = DN.indexOf( ",", start );

		if( end < 0 ) {
			ret = DN.substring( start );
		} else {
			ret = DN.substring( start, end );
		}

		return ret;
	}

	private boolean setMemberState( int userResult ) {
		boolean setResult = true;

		// Returns true when the code is handled so callers can skip their own mapping. 3001 also
		// marks non-member, and 3002 marks a vendor-1 member.
		switch( userResult ) {
			case 1001:
			case 1004:
				//가입서비스 정보 부정확
				mResultCode.setResultCode( 3001, userResult );
				break;
			case 3001:
				//단말 분실
				mUsimMember = 13;
				mResultCode.setResultCode( 2001, userResult );
				break;
			case 3002:
				//라온
				mUsimMember = 12;
				mServiceVendor = 1;
				mResultCode.setResultCode( 2002, userResult );
				break;
			case 3003:
				//폰이 가입 가능한 폰이 아님
				mResultCode.setResultCode( 2003, userResult );
				break;
			case 3004:
				//가입정보 정보 없음
				mResultCode.setResultCode( 2004, userResult );
				break;
			case 3005:
				//해외 로밍
				mResultCode.setResultCode( 2005, userResult );
				break;
			case 3006:
				//통합수신
				mResultCode.setResultCode( 2006, userResult );
				break;
			case 3007:
				//예약발송
				mResultCode.setResultCode( 2007, userResult );
				break;
			case 3008:
				//가입자이나 비활성화 단말
				mResultCode.setResultCode( 2008, userResult );
				break;
			case 3009:
				mResultCode.setResultCode( 2009, userResult );
				break;
			case 4002:
				//점유 상태
				mResultCode.setResultCode( 4001, userResult );
				break;
			default:
				setResult = false;
				break;
		}

		return setResult;
	}

	private boolean setPossibleState( int serviceResult ) {
		boolean possibleResult = true;
		
		// Returns false for unhandled codes, and isPossibleService then reports 7001; code 2002
		// also sets the update flag used by install.
		switch( serviceResult ) {
		case 1001:
		case 1004:
			//가입서비스/CPECODE 정보 부정확 
			mResultCode.setResultCode( 3001, serviceResult );
			break;
		case 1015:
			//등록 실패
			mResultCode.setResultCode( 6004, serviceResult );
			break;
		case 4002:
			//점유 상태
			mResultCode.setResultCode( 4002, serviceResult );
			break;
		case 4003:
			mResultCode.setResultCode( 4001, serviceResult );
			break;
		case 6001:
		case 6002:
			mResultCode.setResultCode( 9004, serviceResult );
			break;
		case 2002:
			//업데이트 필요
			mIsUpdateApp = true;
			mResultCode.setResultCode( 3002, serviceResult );
			break;
		default:
			possibleResult = false;
			break;
		}
		
		return possibleResult;
	}

	private boolean setServiceState( int serviceState ) {
		boolean serviceResult = true;
		
		// A false result tells the caller to store its own operation-specific 70xx code, so code 0
		// is reported by the caller as it is.
		switch( serviceState ) {
		case 1006:
			mResultCode.setResultCode( 6001, serviceState );
			break;
		case 1007:
			mResultCode.setResultCode( 6002, serviceState );
			break;
		case 1010:
			//MNO INFO 일치하지 않음
			mResultCode.setResultCode( 1004, serviceState );
			break;
		case 1013:
			mResultCode.setResultCode( 6003, serviceState );
			break;
		case 6001:
		case 6002:
			mResultCode.setResultCode( 9004, serviceState );
			break;
		case 9001:
			//ERROR_PARAM
			mResultCode.setResultCode( 9001, serviceState );
			break;
		default:
			serviceResult = false;
			break;
		}
		
		return serviceResult;
	}

	////////////////////////////////
	// constant data
	////////////////////////////////
	private final String[][] ISSUERTABLE = {
			{"CROSSCERT"	,"한국전자인증"	},
			{"KICA" 		,"한국정보인증"	},
			{"SIGNKOREA" 	,"코스콤"		},
			{"TRADESIGN"	,"KT-NET"		},
			{"YESSIGN" 		,"금융결제원"	},
			{"CertRSA01" 	,"KISA"		},
			{"KISA RootCA 1","KISA"		},
			{"KISA RootCA 4","KISA"		},
			{"yessignCA Class 1", "금융결제원"},
			{"yessignCA", "금융결제원"},
			{"SignKorea CA", "코스콤"},
			{"signGATE CA", "한국정보인증"},
			{"signGATE CA2", "한국정보인증"},
			{"signGATE FTCA02", "한국정보인증"},
			{"CrossCertCA", "한국전자인증"},
			{"TradeSignCA", "KT-NET"}
	};
}

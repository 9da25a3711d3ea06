/*
 * Reads an encrypted license, decrypts it into lines, and uses them to set the activation flags,
 * the demo or full license mode, the list of allowed devices and the enabled peripherals, possibly
 * showing a dialog that summarizes the license. Package callers then read those flags through the
 * getters. They can also use verifyDevice and switchToPrinterMode to put a connected device into
 * printer/magnetic mode and match its reported identifier against the licensed lines.
 * blActivateLibrary has to run first, because it fills devices and printerMagEnabled, which the
 * device methods read. All state lives in instance fields, and the two stream methods lock on the
 * instance.
 */
package com.cynevio.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Setup
{
	/**
	 * Every path of blActivateLibrary that gets past the onCreate check sets this true, including
	 * failure and fallback paths. It therefore means activation was attempted, not that a full
	 * license was accepted.
	 */
	private boolean activated=false;
	private boolean fullMode=false;
	/**
	 * Only parsePeripherals sets this, from bit 0x40 of the license's peripheral byte. While it is
	 * false, switchToPrinterMode returns -52.
	 */
	private boolean printerMagEnabled=false;
	/**
	 * Gates all debug logging, including the decrypted license text and every parsed field.
	 */
	static volatile boolean help=true;

	/**
	 * Holds the last mode-switch command written to the device. The initial 10-byte array is
	 * replaced on the first switch.
	 */
	private byte lastCommand[]=new byte[10];
	/**
	 * Starts invalid, so getModeCode returns -0x19 until activation or a confirmed switch sets
	 * printer/magnetic mode.
	 */
	private PeripheralMode currentMode=PeripheralMode.INVALID_MODE;

	/**
	 * When true, verifyDevice returns 10 with no device I/O. Demo, Full_Version and fallback paths
	 * set it true, while Device_List sets it false so that a connected device must be matched.
	 */
	private volatile boolean verified=false;
	private LicenseMode licenseMode=LicenseMode.DEMO_MODE;

	/**
	 * Once true, later blActivateLibrary calls return true immediately without re-reading the
	 * license.
	 */
	private volatile boolean licensed=false;
	/**
	 * Holds every decrypted license line, header fields included, and verifyDevice compares the
	 * device identifier against all of them.
	 */
	private	String[] devices=new String[0];

	/**
	 * A new instance starts unlicensed, so its first blActivateLibrary call always reads and
	 * parses the license.
	 */
	public Setup() throws Exception
	{
		licensed=false;
		
		if( licensed )
			throw new Exception();
	}

	/**
	 * The bytes of this string become the AES key, so their count must be 16, 24 or 32. Any other
	 * length makes cipher init throw, which activation catches and turns into the demo fallback.
	 */
	private static String key = "KEY_PLACEHOLDER_";

	/**
	 * Returns true when already licensed, or when a demo or full license completes (ReturnVal). It
	 * returns false when the caller is not onCreate, on a bad peripheral field, on a license that
	 * is neither demo nor full, on a wrong marker string, or on any exception.
	 */
	public boolean blActivateLibrary(Context  context,int Resource)
	{
			boolean ReturnVal=true;

			if(!licensed)
			{
				// Activation proceeds only if the frame at index 3 of the current stack is a
				// method named onCreate. Otherwise it logs, returns false and leaves every field
				// untouched.
				StackTraceElement trace[]=Thread.currentThread().getStackTrace();
				// trace[3] is expected to be the caller's onCreate
				if(trace[3].getMethodName().equals("onCreate"))
				{

					if(help) Log.d("Prowess SDK Setup", "onCreate Method Verified");
					try 
					{
						// The app's raw resource is the default license source.
						InputStream is1 =context.getResources().openRawResource(Resource);		
						BufferedInputStream bis1= new BufferedInputStream(is1);

						//----------------------------------------------------------------------External License
						File SDCard_DIR = Environment.getExternalStorageDirectory();
						try 
						{
							if(help) Log.e("Prowess SDK Setup", "Location : "+SDCard_DIR+"/Prowess/ExtLicense");
							// If this external file opens, it replaces the resource stream, so an
							// external license takes precedence.
							FileInputStream fis=new FileInputStream(SDCard_DIR+"/Prowess/ExtLicense");
							bis1= new BufferedInputStream(fis);
							if(help) Log.e("Prowess SDK Setup", "<<<<<<<<<<External License Detected>>>>>>>>>>>");
						} 
						catch(FileNotFoundException fnfe)
						{
							if(help) Log.e("Prowess SDK Setup", "<<<<<<<<<<External License Not Present>>>>>>>>>>>");
						}

						//----------------------------------------------------------------------External License
						//Decodes the license and arranges it into separate fields
						if(help) Log.d("Prowess SDK Setup", "Enq/Deq Just Started....!");
						// After decryption, index 0 is the marker, 1 the name, 2 the address, 3
						// the city, 4 the alert flag, 5 the license type, 6 the peripheral hex and
						// 7 the version, with device entries from index 9. Fewer than eight lines
						// cause an index exception, which is caught below.
						String[] Setup=decryptLines(bis1,key);          
						devices=Setup;

						if(help)
						{
							Log.d("Prowess SDK Setup", "Setup 0 Library: "+ Setup[0]);
							Log.d("Prowess SDK Setup", "Setup 2 Cutomer Name: "+ Setup[1]);
							Log.d("Prowess SDK Setup", "Setup 3 Customer Address: "+ Setup[2]);
							Log.d("Prowess SDK Setup", "Setup 4 Customer City: "+ Setup[3]);
							Log.d("Prowess SDK Setup", "Setup 5 Status Alert Box: "+ Setup[4]);
							Log.d("Prowess SDK Setup", "Setup 6 Demo/Full Versoin: "+ Setup[5]);
							Log.d("Prowess SDK Setup", "Setup 7 Peripherals: "+ Setup[6]);
							Log.d("Prowess SDK Setup", "Setup 8 Version: "+ Setup[7]+"\n");
						}
						boolean Show_AlertBox=false;
						boolean FullVersion=false;
						boolean DemoVersion=false;
						String Msg="";

						String LicInfo=Setup[0];

						// Only this exact marker string leads into license processing. Any other
						// value takes the demo-only branch at the end.
						if (LicInfo.equals("Prowess_Licence"))
						{           		          		  
							if (help)System.out.println("Proper Library");
							// Any value other than the exact "Dont_Disp_AlertBox" shows the
							// dialog.
							if (Setup[4].equals("Dont_Disp_AlertBox"))
							{
								Show_AlertBox=false;
							}else
							{
								Show_AlertBox=true; 
							}
							if (Setup[5].equals("Demo_Version"))
							{
								DemoVersion=true;
								licenseMode = LicenseMode.DEMO_MODE;
								verified=true;
							}
							// Full_Version, Device_List and Validity all count as a full license
							if (Setup[5].equals("Full_Version") || Setup[5].equals("Device_List")|| Setup[5].equals("Validity"))
							{
								FullVersion=true;
								if (Setup[5].equals("Full_Version"))
								{
									licenseMode = LicenseMode.FULL_VERSION;
									verified=true;
								}
								else if (Setup[5].equals("Device_List"))
								{
									licenseMode = LicenseMode.DEVICE_LIST;
									verified=false;
								}
							}
							String peripherals=Setup[6];
							// A malformed peripheral field stops activation here. It leaves
							// whatever licenseMode and verified the type check above already set.
							if(!parsePeripherals(peripherals))
							{
								this.activated = true;
								fullMode = false;
								return false;
							}

							if(Show_AlertBox)
							{
								if(help)
								{
									Log.d("Prowess SDK Setup", "Setup Show Aleart Box");   
									Log.d("Prowess SDK Setup", "Setup Name: "+ Setup[1]);   
									Log.d("Prowess SDK Setup", "Setup City: "+ Setup[3]);
								}

								String Name_City=Setup[1] +" "+ Setup[3];
								Msg="Prowess SDK is Licensed to "+ Name_City +"\n";
								// When the license is neither demo nor full, the name/city text is
								// discarded and replaced by the illegal-version text.
								if(DemoVersion)
									Msg=Msg+"This License is a Demo Version of Prowess SDK\nPartially Activated";
								else if(!FullVersion)
									Msg="This is an Illegal Version of Prowess SDK and is Inactivated";
								if(help) Log.d("Prowess SDK Setup", ">>>>>>>>>>>>>>> Msg Preparation ????");	

								String Dispmsg="";
								String Logmsg="";

								if( FullVersion)
								{
									if(help) Log.d("Prowess SDK Setup", ">>>>>>>>>>>>>>> In Full mode");
									if (Setup[5].equals("Device_List"))
									{
										licenseMode = LicenseMode.DEVICE_LIST;

										if(help) Log.d("Prowess SDK Setup", ">>>>>>>>>>>>>>> Type Device_List ");
										Dispmsg=Dispmsg+"\nLicensed to connect with below devices\n\n";

										// The dialog lists at most five devices
										int DeviceCount=5;
										for (int i = 9; i < Setup.length; i++)
										{
											Dispmsg=Dispmsg+Setup[i].trim()+"\n";
											DeviceCount--;
											if(DeviceCount==0)
											{
												Dispmsg=Dispmsg+".....etc";break;
											}

										}

										Logmsg=Logmsg+"\nLicensed to connect with below devices\n\n";
										for (int i = 9; i < Setup.length; i++)
										{
											Logmsg=Logmsg+Setup[i].trim()+"\n";

										}									
									}
								}

								String Version;

								Version="Prowess SDK "+ Setup[7];
								// A Device_List license shows only the device listing in the
								// dialog, not the name/city message. Other license types show that
								// message.
								if(licenseMode == LicenseMode.DEVICE_LIST)
								{
									showInfoDialog(context, Version, Dispmsg);												
									Log.i("Prowess SDK Setup", Logmsg);
								}else
								{
									showInfoDialog(context, Version, Msg);
									Log.i("Prowess SDK Setup", Msg);
								}
							}

							{
								// This is the final decision. A demo-only license yields demo
								// mode, neither demo nor full returns false, and anything counted
								// as full (Full_Version, Device_List, Validity) yields full mode.
								// Only the demo and full outcomes reach the lines that set the
								// mode and the licensed flag.
								if (DemoVersion==true && FullVersion!=true)
								{
									if(help) Log.d("Prowess SDK Setup", "Setup Running in Demo Mode "+Msg);
									licenseMode = LicenseMode.DEMO_MODE;
									verified = true;
									this.activated = true;
									fullMode = false;
									if (help) Log.d("Prowess SDK Setup", "Setup Hi.demo......... "+this.activated);
								}
								else if (FullVersion==false)
								{
									this.activated = true;                                                	
									licenseMode = LicenseMode.DEMO_MODE;
									verified = true;
									fullMode = false;
									if (help)Log.d("Prowess SDK Setup", "Setup Improper Library1");
									return false;
								}
								else
								{
									if(help) Log.d("Prowess SDK Setup", "Setup Running in Full Mode "+Msg);
									fullMode = true;
									this.activated = true;
									if(help) Log.d("Prowess SDK Setup", "Setup Hi.full......... "+fullMode);
								}
								// After activation the code assumes the device is already in
								// printer/magnetic mode, so verifyDevice skips the switch command.
								currentMode=PeripheralMode.PRINTER_MAG_MODE;
								licensed=true;
							}	
						}        		    
						else
						{
							if (help)Log.d("Prowess SDK Setup", "Setup Improper License String");
							// A wrong marker string activates in demo mode with verification off
							// and returns false. It leaves licensed false, so a later call
							// re-reads the license.
							this.activated = true;
							fullMode = false;
							licenseMode=LicenseMode.DEMO_MODE;
							verified=true;
							String msg="The Prowess SDK library being used by this Application is a demo version only." +
									"\nRights reserved by Sample Devices Corp.";
							showAlert(context, "Prowess SDK",msg);
							return false;
						}
					} 
					catch (Exception e) 
					{
						// This catches a missing resource, a decryption failure, a short license
						// or a bad field. It switches to demo mode and parses a fixed peripheral
						// string so that printerMagEnabled still follows its bit 0x40. Licensed
						// stays false.
						this.activated = true;
						fullMode = false;
						licenseMode=LicenseMode.DEMO_MODE;
						parsePeripherals("8FC7");
						verified=true;
						String msg="The Prowess SDK library being used by this Application is a demo version only." +
								"\nRights reserved by Sample Devices Corp.";
						showAlert(context, "Prowess SDK",msg);

						if(help) 
						{
							Log.d("Prowess SDK Setup", "Setup Activation Exception");
							e.printStackTrace();
						}
						return false;
					}
				}
				else
				{
					if(help) Log.e("Prowess SDK Setup", "Not in onCreate Method, Library is not Activated");
					return false;
				}
			}
			else
			{
				return true;
			}
			return ReturnVal;
	}

	final boolean isActivated()
	{
		return activated;
	}
	final boolean isFullMode()
	{
		return fullMode;
	}

	final boolean isPrinterMagEnabled()
	{
		return printerMagEnabled;
	}

	/*
	 * Numeric code of the current peripheral mode.
	 */

	final int getModeCode()
	{
		// Maps the peripheral modes to codes 1 through 5. Any other mode, INVALID_MODE included,
		// yields -0x19 (-25). verifyDevice treats code 1 as "already in printer mode".
		switch(currentMode)
		{
		case PRINTER_MAG_MODE:
		{
			return 1;
		}
		case FPS_MODE:
		{
			return 2;
		}
		case PRIMARY_SMARTCARD_MODE:
		{
			return 3;
		}
		case SECONDARY_SMARTCARD_MODE:
		{
			return 4;
		}
		case SERIAL_PORT_MODE:
		{
			return 5;
		}
		default:
		{
			return -0x19;
		}
		}
	}

	final boolean isVerified()
	{
		return verified;
	}

	final LicenseMode getLicenseMode()
	{
		return licenseMode;
	}

	/**
	 * Returns -52 when the license did not enable printer/magnetic, 10 when already in that mode,
	 * and otherwise 10 only if the device replies with first byte 0x80. It returns 0 on an
	 * IOException or any other reply. verifyDevice calls it while holding the same lock, which is
	 * reentrant.
	 */
	final synchronized int switchToPrinterMode(OutputStream os,InputStream in)
	{
		byte command[]=new byte[]{(byte)0x8A,(byte)0xC9,-110,0x04,95},
			 command2[]=new byte[]{(byte)0x8A,(byte)0xC9,-111,0x04,92},
			 command3[]=new byte[]{(byte)0x8A,(byte)0xC9,-109,0x04,94},
			 command4[]=new byte[]{(byte)0x8A,(byte)0xC9,-108,0x04,89},
			 command5[]=new byte[]{(byte)0x8A,(byte)0xC9,-112,0x04,93};


		if(!printerMagEnabled) 
		{
			return -52;
		}
		else if(currentMode==PeripheralMode.PRINTER_MAG_MODE)
		{
			return 10;
		}
		else
		{
			lastCommand=command;
			byte buffer[]=new byte[10];
			try 
			{
				os.flush();

				// The short pause after flushing and the 500 ms wait before reading give the
				// device time to settle and to answer.
				SystemClock.sleep(50);

				if(help) Log.d("Prowess SDK Setup", "Mode change  command: " +HexString. bufferToHex(lastCommand));
				os.write(lastCommand);
				SystemClock.sleep(500);
				// The buffer starts zeroed, so a read that returns no bytes leaves buffer[0] at 0
				// and the method returns 0.
				in.read(buffer);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				if(help) Log.d("Prowess SDK Setup", "Mode change Exception is Generated.....!");
				return 0;
			}

			if(buffer[0]==(byte)0x80)
			{
				currentMode=PeripheralMode.PRINTER_MAG_MODE;
				if(help) Log.d("Prowess SDK Setup", "check current mode command: "+1+""+currentMode);
				return 10;
			}
			else
				return 0;
		}
	}

	/**
	 * Returns 10 immediately once verified. Otherwise it returns 0 for null streams, a failed read
	 * or an unmatched device, and -52 when the switch to printer mode returns anything but 10.
	 */
	final int verifyDevice(OutputStream os,InputStream is)
	{
		synchronized(this)
		{
			if(!verified)
			{
				if(is==null || os==null)
					return 0;

				byte response[]=new byte[30];
				byte response2[];
				String verificationString;

				if(getModeCode()==1)
				{}
				else
				{
					int result=switchToPrinterMode(os,is);
					if(result!=10)
						return -52;
				}

				try
				{
					os.flush();
					SystemClock.sleep(100);
					byte command[]=new byte[]{(byte)0x8A,(byte)0xCD,(byte)0x99,4};
					os.write(command);
					// Waits a full second for the identifier reply before reading up to 30 bytes.
					SystemClock.sleep(1000);
					int size=is.read(response);
					if(help) Log.d("Prowess SDK Setup", ("Response 1 is "+HexString.bufferToHex(response, 0, size)));
					response2=new byte[20+10];
					// Copies bytes 3 to 22 into a zeroed 30-byte array. String.trim strips the
					// resulting NUL padding, since it removes every char at or below U+0020.
					System.arraycopy(response, 3, response2, 0, 20);
					if(help) Log.d("Prowess SDK Setup", ("Response 2 is "+HexString.bufferToHex(response2)));
					verificationString=new String(response2);
					if(help) Log.d("Prowess SDK Setup", ("Response 3 is "+verificationString.trim()));

					verificationString=verificationString.trim();
					// Keeps the text after the first colon. Without a colon, indexOf gives -1 and
					// the whole string is kept. For example, "ID:A17" gives "A17".
					String device=verificationString.substring(verificationString.indexOf(":")+1);
					if(help) Log.d("Prowess SDK Setup", ("Response 4 is "+device));

					boolean found=false;

					String[] devices=this.devices;

					if(help) Log.d("Prowess SDK Setup", (">>>> The device is : "+device));
					// Each license line is trimmed before comparison, and the first exact match
					// sets verified for all later calls.
					for(int i=0;i<devices.length;i++)
					{
						if(device.equals(devices[i].trim()))
						{
							found=true;
							verified=true;
							if(help) Log.d("Prowess SDK Setup", ("The impress device "+devices[i]+" is verified"));
							break;
						}
					}
					if (found)
					{
						if(help) Log.d("Prowess SDK Setup", ("The impress device "+device+" is verified"));
						verified=true;
					}
					else
					{
						if(help) Log.d("Prowess SDK Setup", ("The impress device "+device+" is NOT verified"));
						return 0;
					}
				}
				catch(IOException ioe)
				{
					{if(help) Log.d("Prowess SDK Setup", "Exception Generated...!");}

					ioe.printStackTrace();
					return 0;
				}
			}
		}
		return 10;
	}

	/**
	 * Converts the hex string to bytes and examines only byte index 1, adding a name to the log
	 * text for each set bit. For example, a second byte of 0x41 lists FPS and printer/magnetic and
	 * sets printerMagEnabled. A clear 0x40 bit leaves the flag at its prior value.
	 */
	private boolean parsePeripherals(String peripherals)
	{
		try
		{
			if(help) Log.d("Prowess SDK Setup", "Setup Input: "+peripherals);
			byte peripheralBytes[]=HexString.hexToBuffer(peripherals);
			String Dev="Enabled Periphrals : \n";		        	
			if((peripheralBytes[1] & 0x01)!=0)
			{
				Dev+="FPS \n";
			}
			if((peripheralBytes[1] & 0x02)!=0)
			{
				Dev+="Primary SmartCard \n";
			}
			if((peripheralBytes[1] & 0x04)!=0)
			{
				Dev+="Secondary SmartCard \n";
			}
			if((peripheralBytes[1] & 0x08)!=0)
			{
				Dev+="GPS \n";
			}
			if((peripheralBytes[1] & 0x10)!=0)
			{
				Dev+="ContactLess Card \n";
			}
			if((peripheralBytes[1] & 0x20)!=0)
			{
				Dev+="BarCode Scanner \n";
			}
			if((peripheralBytes[1] & 0x40)!=0)
			{
				Dev+="Printer and Magnetic Card \n";
				printerMagEnabled=true;
			}

			if((peripheralBytes[1] & 0x80)!=0)
			{
				Dev+="Peripheral Serial Port \n";
			}

			if(help) Log.d("Prowess SDK Setup", "Setup Dev: "+ Dev);
		}
		catch(Exception ex)
		{
			// Fewer than two bytes, or a conversion failure, lands here. The printer/magnetic flag
			// is cleared and the caller is told the field is invalid.
			printerMagEnabled=false;
			return false;
		}                                
		return true;
	}

	//--------------------------------------------------------------------- * Decrypt and return individual lines of content in our AES encrypted files
	private static String [] decryptLines(InputStream in,String schemeKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		// The first 16 bytes of the file are the IV
		byte[] initVectorBytes=new byte[16];
		in.read(initVectorBytes);
		if(help) Log.d("Prowess SDK Setup", ">>> Decrypting");
		// CFB8 without padding decrypts byte by byte, so the plaintext has the same length as the
		// ciphertext after the IV.
		Cipher c = Cipher.getInstance("AES/CFB8/NoPadding"); 
		c.init(Cipher.DECRYPT_MODE,new SecretKeySpec(schemeKey.getBytes(), "AES"),new IvParameterSpec(initVectorBytes));
		InputStream cin = new CipherInputStream(in, c);  
		byte[] Buffer = new byte[1024];  
		int sSize;         
		StringBuffer sb = new StringBuffer();
		// Decrypts in 1 KB chunks until end of stream, and each chunk becomes text through the
		// default charset.
		while((sSize = cin.read(Buffer))>=0)
		{
			sb = sb.append(new String(Buffer, 0, sSize));
		}

		String out = sb.toString();
		if(help) Log.d("Prowess SDK Setup", "Decoded Data : \n" + out);

		// The text is split on newlines. Only the first eight lines lose the label before the
		// first colon and are trimmed, for example "City: Springfield" becomes "Springfield".
		// Device lines are kept as they are and trimmed where used.
		String [] lines = out.split("\n");

		if(help) Log.d("Prowess SDK Setup", "Decoded Data Lines: " + lines.length);
		for(int i=0; i< lines.length ;i++){
			if(i<8)
				lines[i] = lines[i].substring(lines[i].indexOf(":")+1).trim();  
			if(help) Log.d("Prowess SDK Setup", "Data i : " + (i+1) + " : " +lines[i].trim());
		}
		if(help) Log.d("Prowess SDK Setup", ">>> Decrypting Over " + lines.length);
		return lines;
	}
	/*
	 * Displays a dialog box with specified title and message.
	 * The box contains only OK button. 
	 */
	private static void showAlert(Context c,String title,String message)
	{					
		byte[] pic=HexString.hexToBuffer("89504E470D0A1A0A0000000D49484452000000240000002408020000006E620FCF0000000373424954050605330B8D80000005AB494441544889BD973F681B591EC7BF1B5EE027D0C133B818C116799062674971635244E2B658C16EA1C0C2DADCC1D95C11442A7395778B8B538521D5944EB5F116BBC8CDE22D16ECE638A550D0140A3307393C01072B85610409E88105F3033F78578C2CC992ECD8DCB13FC48FE1CD9BF779BF3FEFF77BFAC45A8BDF4BC435E7738FE33E77BB838800000BC51209592A2E91299170FE2F301D1EEFA63AECEA08458681EB54178A1555F4489408F28A2B7D640A9B5EFCA1D17ED78061069474DDC59AE7AC20074C8AF938EF938B63C6CDE367C987861EA4241600AA3875CF592392DD77DDB0151E1C1EB046F236AEDCAD6426BBFF55B5FC4515E252AA9D27FDD3A3E7712DE8B89B4D15846E235ECEB2236B6D1446E57B55220240822040428E9E1D476DFE63333BC9E6AE69AD9D63596F1037DED40166EE030525ABAB77B6B4E695E595E68B260962C3671A6C30F50CA0F9A25DFE93F771CBD22C0A422F08BD205441C7DD3BDCB0D6469D88882030B609133681CE46C67A776777D6B273B0ECF428E8787EA8365B4E10BABBC9FA98846124CE518920208B92882647F2E7C64F8DCB608DD7AB41E8FA2D2708DDE771CDDA2C3BE97B773D08CCEE3DD792E4B4C534D651184DAE3FCE9BB8B79D0EE27ED65F282CB0E1FBB71F03E43FF5E357F1F9380DB55C949FBB9F6759561085E6CB8958F258AFFC75E5E8F0689C9C2317365E2F072D3708DDA0A5760FEBD6DAAC9F911865DD384EE5BBE5A813596BEDE9D9D727D67FE293A0FC37697DF0349876639436FCD00D42D76F29BFA50EDEEF596BD7FFBE2EA504818AE348AC3F5CBF28B3DBCDF69874B63FF7B63B7C7D7A96FA3BFF59EB7392FB015858BFFB2F003060C344C40C02D8300CE238A69BC4A74C05E28CE90F677E031368FBC7EDED9FB78723673E8FC2C8BBE7C14000D0A69B991E1B0648B3AE7EBA3674F1C87B04000402A3F64D6D141B08CCC6728A4482F6F7F7BD7B1E1BBE0100AC35A74492A1A52029D505D50630D0039DEB7C5D292409728A0E3313E690D870FB653BF7AD0090E83604E9414F16A5662651BA1046A37A419AF5581B3D3763739DBE4F010C2D23011826926C20852CCC56F409B968C54B74F226018304DD00D0374C20364C00B3A64B3BC57549B9CEBB810050A2520C96F93BA2BE4925DC3C42300090675A3EB2F1FD46411400D04D1A56003009E28C87BBB9497CCA003293154401378727010202000907823473EE7D3DE8A188F865BCF4C5D2E4EEA494DDC3AEFFD4BFCCF02939DFDB6E00507209204904C352C8741001908E9CF286D67AFB87ED8FAEAF7BFAFED7F7593330DD456F0000A45B5CCA3DAB99D341CCA6A76EA9D2ADD214EFBB47DFF5DEF52E87D5BEADB5C37649959257C9D4AB1C06B5589579361269EEE6C6F98FFCD9687B65EF221E6BAE942BDD37DDBCD62C9597767ED839376354D9B63A553F549B4DC70FD556A76CADCD4E32754B61545531AEB0AB7F5E6DB7DAA36FA338AA3FA8635E0F5AFD7675541BC7B0A3FE9EDF5241A8365B8E1FAA83F7BBD6DABDDFF626EA3D4D74E7AB6AFF893FBF79EE26F5CDA61384CA6F395B9D72FFF4C85A5B7FB09E9FBC6B31725D7F509F5CFFFCB5204B9FBFAE052D15846ED071770FEBD666D6DAFADFEA93BD43922441435D9444E44807188E8F6656BFACDAF317AD990BCF49B41597375B2A88DD20548D64B59F1D596BEB0FEB73F64E44828632D9C98836BEDF986D7873EE8DE9C9C1F3B8B6F5DADD8A5DBFA51AC97266D33C7EEE6D779237DB9701D4BEAA0DFBF88CCCBF11B3E9ED1F3FEEEA66DE3524A9CAA7EBEEE23280E63F9B3BBFECB45FB493B7C9E4A9F0FEE855BFACAEFD65CDBB37EFC608E0F2EB7777B0DF3C7E06EE6B66004A566B9F3D268CFFAA24FF4E78C0EE1D97245D04B8226C880C8F9F1D7C68F60609098281EBD4DCC59A9215E04A806BC186C8AE6EC7BD5F538EF26E4920252BA5A2AB162B302469810DE7A7F0924D5C1176C6343DCD693A48D8F4D34142020C2A912210154B0BA2E4142F0CD8B561FFA3FC17F26EDC58405B2F180000000049454E44AE426082");
		// Decodes the embedded image bytes into the bitmap used as the dialog icon.
		Bitmap bm= BitmapFactory.decodeByteArray(pic, 0, pic.length); 		     

		BitmapDrawable d  = new BitmapDrawable(c.getResources(), bm);
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		// The dialog cannot be cancelled, so only the OK button closes it.
		builder.setIcon(d).setMessage(message)
		.setCancelable(false)
		.setPositiveButton("OK", new AlertOkListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	/*
	 * Displays a dialog box with a banner image, the specified title and message.
	 * The box contains only OK button.
	 */
	private static void showInfoDialog(Context c,String title,String message)
	{
		// Loads a banner image from the class-path resource "support" and builds a scrolling
		// dialog with the banner, a right-aligned title, the left-aligned message and an OK
		// button.
		URL url=Setup.class.getResource("support");
		InputStream inp=null;
		try 
		{
			inp=url.openStream();
		} catch (IOException e1) 
		{
			if(help)Log.i("Prowess SDK Setup", "Image not available");
		}
		Bitmap bitmap=null;
		try 
		{
			bitmap = BitmapFactory.decodeStream(inp);
			inp.close();
		} 
		catch (IOException e) 
		{
			if(help)Log.d("Prowess SDK Setup", "Try......!>>>>>> Bitmap Exception...! Caught");
			e.printStackTrace();
		}
		Dialog d=new Dialog(c);
		// The window title bar must be removed before setContentView, and the title is shown as a
		// TextView instead.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		LinearLayout dialogLayout=new LinearLayout(c);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams rparams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		dialogLayout.setLayoutParams(rparams);
		dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogLayout.setPadding(5, 5, 5, 5);

		//----------------------------------------------------------------------------------Scroll View

		ScrollView scrollView=new ScrollView(c);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		LinearLayout bannerLayout=new LinearLayout(c);
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		bannerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		bannerLayout.setGravity(Gravity.LEFT);

		ImageView bannerImage=new ImageView(c);
		bannerImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		bannerImage.setImageBitmap(bitmap);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerLayout.addView(bannerImage);
		dialogLayout.addView(bannerLayout);

		LinearLayout titleLayout=new LinearLayout(c);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		titleLayout.setGravity(Gravity.RIGHT);
		titleLayout.setPadding(5, 5, 5, 5);

		TextView titleText=new TextView(c);                       
		titleText.setText(title);
		titleText.setTextAppearance(c, android.R.style.TextAppearance_Medium);         
		titleLayout.addView(titleText);
		dialogLayout.addView(titleLayout);

		LinearLayout TextLayout=new LinearLayout(c);
		TextLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		TextLayout.setGravity(Gravity.LEFT);
		TextLayout.setPadding(5, 5, 5, 5);
		TextView output=new TextView(c);                       
		output.setText(message);
		output.setTextAppearance(c, android.R.style.TextAppearance_Medium);               
		TextLayout.addView(output);
		dialogLayout.addView(TextLayout);

		scrollView.addView(dialogLayout);
		d.setContentView(scrollView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		//----------------------------------------------------------------------------------Scroll View

		Button okButton=new Button(c);
		okButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT)); 
		okButton.setText("OK");

		// The button is added after setContentView but still appears, because dialogLayout is
		// already inside the content view and the dialog is shown only afterwards.
		dialogLayout.addView(okButton);

		okButton.setOnClickListener(new DialogCloseListener(d));

		d.show();

	}

	static void doNothing()
	{	
	}

	static boolean isSimulated()
	{
		return false;
	}
}

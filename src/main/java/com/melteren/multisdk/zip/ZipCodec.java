/*
 * Converts a string to and from a one-entry zip archive. TextCodec turns the bytes into text in
 * zipEncode and back again in unzipDecode. zip writes the whole string as the entry "0", and unzip
 * reads only the first entry. Both return null on null input or on an IOException.
 */
package com.melteren.multisdk.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCodec {
	
	final static byte[] zip(String s) {
		if (s == null)
			return null;
		
		ZipOutputStream zos = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			// 设置zip条目入口
			zos.putNextEntry(new ZipEntry("0"));
			// getBytes here and bos.toString in unzip both use the platform default charset, so
			// text round-trips only when both sides share that default.
			zos.write(s.getBytes());
			// 完成zip条目入口
			zos.closeEntry();
			return bos.toByteArray();
		} catch (IOException ioe) {
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException ioe) {
				}
			}
			
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ioe) {
				}
			}
		}
		
		return null;
	}
	
	final static String unzip(byte[] bytes) {
		if (bytes == null)
			return null;
		
		ByteArrayOutputStream bos = null;
    	ByteArrayInputStream bis = null;
    	ZipInputStream zin = null;
    	
    	try {
    		bos = new ByteArrayOutputStream();
    		bis = new ByteArrayInputStream(bytes);
    		zin = new ZipInputStream(bis);
    		// 获取下一个条目
    		zin.getNextEntry();
    		int len = 0;
    		byte[] buf = new byte[1024];
    		// Copies 1024 bytes at a time until the entry ends, so an entry of any size is read in
    		// full.
    		while ((len = zin.read(buf)) != -1) {
    			bos.write(buf, 0, len);
    		}
    		
    		return bos.toString();
    	} catch (IOException ioe) {
    		
    	} finally {
    		if (zin != null) {
        		try {
        			zin.close();
        		} catch (IOException ioe2) {
        			
        		}
        	}
    		
    		if (bis != null) {
    			try {
    				bis.close();
    			} catch (IOException ioe2) {
    				
    			}
    		}
    		
    		if( bos != null ) {
    			try {
                    bos.close();
                } catch (IOException e2) {
                }
    		}
    	}
    	
		return null;
	}
	
	public final static String zipEncode(String s) {
		return TextCodec.encode(zip(s));
	}
	
	public final static String unzipDecode(String s) {
		return unzip(TextCodec.decode(s));
	}
}

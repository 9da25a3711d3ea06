/*
 * Stand-in for the printer hardware (the Bluetooth or serial printer whose streams an app hands to
 * com.cynevio.api.Printer), which can't be had here. It gives Printer its output and input streams.
 * Each write on the output stream is one command packet (Printer and Setup write every packet in one
 * call); the stand-in keeps it and answers with the status byte 0x80 (OK), which the input stream
 * then holds. After stopAnswering() it still keeps what it is sent but answers nothing; a read then
 * waits for a reply, as a device's stream does.
 */
package com.cynevio.printer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrinterStandIn {

	private final List<byte[]> sent = new ArrayList<>();
	private final StringBuilder replies = new StringBuilder();
	private boolean answering = true;

	private final OutputStream output = new OutputStream() {
		@Override
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			synchronized (PrinterStandIn.this) {
				byte[] packet = new byte[len];
				System.arraycopy(b, off, packet, 0, len);
				sent.add(packet);
				if (answering) {
					replies.append((char) 0x80);
					PrinterStandIn.this.notifyAll();
				}
			}
		}
	};

	private final InputStream input = new InputStream() {
		@Override
		public int read() {
			byte[] b = new byte[1];
			read(b, 0, 1);
			return b[0] & 0xFF;
		}

		@Override
		public int read(byte[] b, int off, int len) {
			synchronized (PrinterStandIn.this) {
				while (replies.length() == 0) {
					try {
						PrinterStandIn.this.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return -1;
					}
				}
				int n = Math.min(len, replies.length());
				for (int i = 0; i < n; i++) {
					b[off + i] = (byte) replies.charAt(i);
				}
				replies.delete(0, n);
				return n;
			}
		}

		@Override
		public int available() {
			synchronized (PrinterStandIn.this) {
				return replies.length();
			}
		}
	};

	public OutputStream getOutputStream() {
		return output;
	}

	public InputStream getInputStream() {
		return input;
	}

	/** From now on packets are kept but not answered. */
	public synchronized void stopAnswering() {
		answering = false;
	}

	/** The packets sent so far, in order. */
	public synchronized List<byte[]> getSent() {
		return new ArrayList<>(sent);
	}
}

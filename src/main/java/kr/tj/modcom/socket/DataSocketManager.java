/*
 * Runs each data-socket request on its own worker thread: the public write methods build a request
 * packet, store the new thread in the shared _sendPacketThread and start it. Each worker connects
 * the shared _socketClient, sends, reads a reply framed as a fixed-size header followed by a body,
 * and reports connect failures, header errors, progress and results to _socketToServiceListener as
 * numbered events (100, 102, 104 to 107) with a code. The worker then disconnects and clears
 * _socketClient in its finally block. Downloads write received files under per-command app
 * folders, and uploads stream local files from a resume offset. disconnect and cancelFileThread
 * set _killThread and interrupt the current worker, which the transfer loops check before each
 * chunk of up to 4096 bytes.
 */
package kr.tj.modcom.socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.file.RevFilePacket;
import kr.tj.modcom.socket.packet.structs.FilePacketHeader;
import kr.tj.modcom.socket.packet.structs.HeaderForServer;
import kr.tj.modcom.socket.packet.structs.ResHeader;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.socket.struct.SocketUserData;
import kr.tj.modcom.socket.struct.UploadFileInfo;
import kr.tj.modcom.util.Path;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

/**
 * Only one worker is tracked: every write method overwrites _sendPacketThread, so isBusy,
 * disconnect and cancelFileThread act only on the most recently started thread.
 */
public class DataSocketManager extends AbsSocketClientManager {

	public DataSocketManager() {
		super(1);
	}
	
	/**
	 * Left empty because each worker opens its own connection with _socketClient.connect(1) when
	 * it starts running.
	 */
	@Override public void connect(int timeOut){}
	
	/**
	 * Resolves both paths canonically, so "..", "." and symbolic links are followed before
	 * comparing. For example, base /app/logs with name "../db/x" resolves to /app/db/x, which
	 * fails the prefix test. An empty name resolves to the base itself, which also fails because
	 * the prefix ends in a separator.
	 */
	private static boolean isInsideDir(String dirPath, String name) throws IOException {
		File base = new File(dirPath).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as /app/logs2/f from matching base
		// /app/logs; a root base already ends in one and is used as is.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.getPath().startsWith(prefix);
	}
	
	@Override
	public boolean isBusy(int cmd) {
		// The cmd argument is ignored; busy means the last started worker thread is still running.
		return (_sendPacketThread != null && _sendPacketThread.isAlive());
	}
	
	/**
	 * cancel all request.
	 */
	public void cancelFileThread() {
		try {
			// The transfer loops test this flag before each chunk, so they stop at the next chunk
			// as well as on interrupt.
			_killThread = true;
			if ((_sendPacketThread != null) && (_sendPacketThread.isAlive())) {
				TjLog.d("D socket req interrupt");
				_sendPacketThread.interrupt();
			}
		
			if (_socketClient != null) {
				_socketClient.disconnect();
				_socketClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * send request (only command).
	 * @param cmd command to server 
	 */
	public void writeCMDToStream(int cmd, SocketUserData userData) {
		byte[] sendPacket = PacketManager.getInstance().createReqNonBodyPacket(cmd);
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);		
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}

	/**
	 * send request (command + int number).
	 * @param cmd command to server
	 * @param nonSeq non body Data(int form)
	 */
	public void writeCMDToStream(int cmd, int nonSeq, SocketUserData userData) {
		// Body type is fixed at 9 here; the overload below lets the caller choose it.
		byte[] sendPacket = PacketManager.getInstance().createReqUnitDataPacket(cmd, (byte)9, nonSeq);
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}
	
	/**
	 * send request (command + int arg).
	 * @param cmd command to server
	 * @param bodyType body type (2:File)
	 * @param arg int arg
	 */
	public void writeCMDToStream(int cmd, byte bodyType, int arg, SocketUserData userData) {
		byte[] sendPacket = PacketManager.getInstance().createReqUnitDataPacket(cmd, bodyType, arg);
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);
		_sendPacketThread.start();
	}

	/**
	 * send request (command + two bytes + int code).
	 * @param cmd command to server
	 * @param packetType packet type
	 * @param packetData packet data
	 * @param code int code
	 */
	public void writeCMDToStream(int cmd, byte packetType, byte packetData, int code, SocketUserData userData) {
		byte[] sendPacket = PacketManager.getInstance().createReqUnitDataPacket(cmd, packetType, packetData, code);
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);
		_sendPacketThread.start();

		TjLog.d("D- Send Cmd: " + cmd);
	}

	/**
	 * send request
	 * @param cmd command to server
	 * @param bodyType body type (2:File)
	 * @param fileOption file option
	 * @param cnt body count
	 * @param msgType msgType to server
	 */
	public void writeCMDToStream(int cmd, byte bodyType, byte fileOption, byte cnt, int msgType, SocketUserData userData) {
		// The header is created with a body length of 4 so the msgType int written next fills the
		// body exactly.
		ByteBuffer pckHeader = PacketManager.getInstance().createPacketHeader(cmd, bodyType, fileOption, cnt, 4);
		pckHeader.putInt(msgType);
		byte[] sendPacket = pckHeader.array();
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}
	
	/**
	 * send request
	 * @param cmd command to server
	 * @param packetHeaderRequest request packet
	 */
	public void writeCMDToStream(int cmd, IRequestPacket packetHeaderRequest, SocketUserData userData) {
		byte[] sendPacket = packetHeaderRequest.getByte();
		_sendPacketThread = new PacketSendThread(cmd, sendPacket, userData);
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}
	
	public void writeUploadFileToStream(int cmd, List<UploadFileInfo> uploadFileInfos, SocketUserData userData) {
		// The upload runs on FileSendThread, which sends all files and then waits for one reply
		// message.
		_sendPacketThread = new FileSendThread(cmd, uploadFileInfos, userData);
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}
	
	public void writeUploadVolFileToStream(int cmd, int volNo, List<UploadFileInfo> uploadFileInfos, SocketUserData userData) {
		_sendPacketThread = new FileSendThread(cmd, volNo, uploadFileInfos, userData);
		_sendPacketThread.start();
		
		TjLog.d("D- Send Cmd: " + cmd);
	}
	
	/**
	 * request data to the Banjugi server
	 * @param cmd command to server
	 * @param packetHeaderRequest request packet
	 * @param userData user data passed back with the response
	 */
	public void writeToBanjugiServer(int cmd, IRequestPacket packetHeaderRequest, SocketUserData userData) {
		byte[] sendPacket = packetHeaderRequest.getByte();
		// The reply to this request uses a 36-byte header, read by
		// SendToBanjugiServer.receiveData.
		_sendPacketThread = new SendToBanjugiServer(cmd, sendPacket, userData);
		_sendPacketThread.start();
		
		TjLog.d("S- Send Cmd: " + cmd);
	}
	
	/**
	 * broadcast request data
	 * @param cmd command to server
	 * @param packetHeaderRequest request packet
	 */
	public void BroadCastData(int cmd, IRequestPacket packetHeaderRequest) {
		byte[] sendPacket = packetHeaderRequest.getByte();
		// Send-only: BreadcastThread reads no reply and reports no callback events.
		_sendPacketThread = new BreadcastThread(cmd, sendPacket);
		_sendPacketThread.start();
		
		TjLog.d("Udb- Send Cmd: " + cmd);
	}

	@Override
	public void disconnect() {
		try{
			_killThread = true;
			if ((_sendPacketThread != null) && (_sendPacketThread.isAlive())) {
				TjLog.d("D socket req interrupt");
				_sendPacketThread.interrupt();
			}
		
			if (_socketClient != null) {
				_socketClient.disconnect();
				_socketClient = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends one prepared packet and reads one reply, which is either a message body or a run of
	 * files.
	 */
	private class PacketSendThread extends Thread {
		private int _cmd;
		private byte[] _sendData;
		private SocketUserData _userData;
		
		public PacketSendThread(int cmd, byte[] sendPacket, SocketUserData userData) {
			_cmd = cmd;
			_sendData = sendPacket;
			_userData = userData;
		}
		
		public void run() {
			try {
				// A failed connect is reported as event 100 code 3; any exception escaping
				// receiveData, including a converted OutOfMemoryError, becomes event 100 code 1.
				if (_socketClient.connect(1)) {
					_socketClient.sendTo(_sendData);
					receiveData();
				} else {
					_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 3));
				}
			} catch (Exception e) {
				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 1, null));
				e.printStackTrace();
			} finally {
				// Runs on every path so the connection is closed and the shared client cleared
				// after each request.
				try {
					if (_socketClient!=null) {
                        _socketClient.disconnect();
                        _socketClient = null;
                    }
					
				} catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}
		
		/**
		 * Reads the 16-byte little-endian response header, then branches on body type: type 2 is a
		 * file transfer, any other type is a message whose first int is reported.
		 */
		private void receiveData() throws Exception {
			try {
				int revCnt = 0;
				ByteBuffer buffer = ByteBuffer.allocate(16);
				byte[] headerByte = new byte[16];
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				int rcv;
				// receive may return fewer bytes than asked, so the loop keeps reading at the
				// running offset until all 16 arrive; a return of zero or less ends the request as
				// event 100 code 2.
				while (revCnt < 16) {
					TjLog.d("D receive Ready ~");
					rcv = _socketClient.receive(headerByte, revCnt, 16 - revCnt);
					if (rcv <= 0) {
						_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 2));
						return;
					}
					
					revCnt += rcv;
					TjLog.d("D revCnt :" + Integer.toString(revCnt));
				}

				// Taken once before any file, so the elapsed time reported after each file counts
				// from here, not from that file's start.
				long startTime = System.currentTimeMillis();
				buffer.put(headerByte);
				buffer.rewind();
				ResHeader resHeader = new ResHeader();
				// A non-zero result is passed on as the code of event 107 and nothing more is
				// read.
				int errno = resHeader.byteToObject(buffer);
				if(errno != 0){ // 헤더 변환 실패
					_socketToServiceListener.onCallback(_socketKind, 107, new CallBackData(_cmd, errno));
					TjLog.d("Receive Data Err");
					return;
				}

				int cmd = resHeader.get_cmd();
				byte bodyType = resHeader.get_bodyType();
				int bodyLength = resHeader.get_bodyLength();
				TjLog.d("D cmd:"+cmd + " bodyType:"+bodyType+", bodyLength:"+bodyLength);

				if (bodyType == 2) {
					ProcessingFileInfo fileInfo = null;

					//파일 카운트 받기.
					byte[] infoByte = new byte[4];
					int rev = 0;
					while (rev < 4) {
						rcv = _socketClient.receive(infoByte, rev, 4 - rev);
						if(rcv <= 0) {
							_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 2));
							return;
						}
						rev += rcv;
					}
					// The file count arrives as a separate 4-byte field right after the header and
					// is reported as event 104 code 1 before any file data.
					int fileCnt = TypeUtil.byteArrayToInt(infoByte, 0);
					TjLog.d("fileCnt:"+fileCnt);

					_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 1, fileCnt));

					RevFilePacket filePacket;
					String baseDir = null;
					// The command picks the destination folder and, for recordings and captures,
					// the extension given to RevFilePacket; baseDir is later used to confine file
					// names.
					switch (cmd) {
						case 3200:
							baseDir = FilePacketConstants.getAPPFolderPath() + "databases";
							filePacket = new RevFilePacket(baseDir);
							break;
						case 3250: // 로그 파일
							baseDir = FilePacketConstants.getAPPFolderPath() + "logs";
							filePacket = new RevFilePacket(baseDir);
							break;
						case 6100: // 녹음 파일
							String dirNm = FilePacketConstants.getMyAPPFolderPath() + "recordfiles";
							baseDir = dirNm;
							filePacket = new RevFilePacket(dirNm, ".mp3");
							break;
						case 6400: // 캡쳐 파일
							baseDir = FilePacketConstants.getMyAPPFolderPath() + "capturefiles";
							filePacket = new RevFilePacket(baseDir, ".jpg");
							break;
						case 9000:
						case 9001: {
							baseDir = FilePacketConstants.getAPPFolderPath() + "telopfiles";
							filePacket = new RevFilePacket(baseDir);
							// Telop commands clear the target folder before new files are
							// received.
							filePacket.removeFiles();
							break;
						}
						// No folder is chosen here, so the isInsideDir check is skipped for this
						// command.
						default:
							filePacket = null;
							break;
					}
					
					fileInfo = new ProcessingFileInfo(fileCnt);
					int i = 1;
					String fileName = "";
					// Files are numbered from 1; i is the order reported in progress and moves on
					// only after a file completes.
					while (i <= fileCnt) {
						revCnt = 0;
						// Each file starts with a 140-byte header read fully before parsing, like
						// the response header.
						byte[] buff = new byte[140];
						while (revCnt < 140) {
							TjLog.d("D File Header receive Ready ~");
							rcv = _socketClient.receive(buff, revCnt, 140 - revCnt);
							if (rcv <= 0) {
								_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 2));
								return;
							}
							//recieve cnt append
							revCnt += rcv;
							TjLog.d("D File Header revCnt :" + Integer.toString(revCnt));
						}

						ByteBuffer buff1 = ByteBuffer.allocate(140);
						buff1.order(ByteOrder.LITTLE_ENDIAN);
						buff1.put(buff);
						buff1.rewind();

						FilePacketHeader fileHeader = new FilePacketHeader();
						errno = fileHeader.byteToObject(buff1);
						if(errno != 0){  // 헤더 변환 실패
							_socketToServiceListener.onCallback(_socketKind, 107, new CallBackData(cmd, errno));
							return;
						}

						// Recordings get the name taken from the sub path plus a 12-digit
						// yyMMddHHmmss suffix; captures drop the extension; other commands keep
						// the sent name.
						String myFileName;
						if (cmd == 6100) {	// 녹음 파일
							myFileName = fileHeader.get_fileName();
							fileName = String.format("%s_%s", Path.getFileNameFromSubPath(myFileName), TypeUtil.getCurrentDate("yyMMddHHmmss"));
						} else if (cmd == 6400) {	// 캡쳐 전송.
							myFileName = fileHeader.get_fileName();
							fileName = Path.getFileNameWithoutExtFromFileName(myFileName);
						} else {
							fileName = fileHeader.get_fileName();
						}

						int sendSize = fileHeader.get_sendSize();
						int revSize = fileHeader.get_revSize();
						TjLog.d("rev:" + revSize + "sendSize:"+sendSize);
						// A name that resolves outside the destination folder is reported as event
						// 104 code 0 with that name and ends the whole transfer, so later files
						// are not read.
						if (baseDir != null && !isInsideDir(baseDir, fileName)) {
							_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 0, fileName));
							return;
						}
						// revSize 0 opens a fresh file; a failed open ends the transfer with event
						// 104 code 0. Any non-zero revSize opens with the flag set to true and
						// then also ends with code 0 without reading data.
						if (revSize == 0) {
							if(!filePacket.openFile(fileName, false)){
								_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 0, fileName));
								return;
							}
						} else {
							filePacket.openFile(fileName, true);
							_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 0, fileName));
							return;
						}

						fileInfo.set_displayText(fileHeader.get_fileName());
						fileInfo.set_myOrder(i);
						fileInfo.set_myTotalSize(fileHeader.get_fileLen());
						// Progress objects are cloned before each callback so the listener does
						// not see later updates to the shared fileInfo.
						_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 2, fileInfo.clone()));

						// readBuffer receives socket bytes and readBuff holds the copy handed to
						// write; both are 4096 bytes, the largest chunk read at a time.
						byte[] readBuffer = new byte[4096];
						ByteBuffer readBuff = ByteBuffer.allocate(4096);
						readBuff.order(ByteOrder.LITTLE_ENDIAN);
						int readRecvSize = 0;
						int revTotalCnt = 0;

						// sendSize counts down by whole chunks: 10000 bytes are read as 4096, 4096
						// and 1808.
						while (sendSize > 0) {
							// On cancel the open file is closed with _killThread as its flag and
							// event 100 code 0 is sent.
							if (isInterrupted() || _killThread) {
								filePacket.closeFile(fileName, _killThread);
								_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 0, null));
								return;
							}
							readBuff.clear();
							revCnt = 0;
							if(sendSize<4096){
								readRecvSize = sendSize;
							} else {
								readRecvSize = 4096;
							}

							while (revCnt < readRecvSize) {
								TjLog.d("D Body receive Ready ~");
								rcv = _socketClient.receive(readBuffer, revCnt, (readRecvSize - revCnt));
								TjLog.d("D Body revCnt :" + Integer.toString(rcv));
								if (rcv <= 0) {
									// A dropped connection mid-file closes the partial file with
									// the flag true before reporting event 100 code 2.
									filePacket.closeFile(fileName, true);
									_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 2));
									return;
								}
								//recieve cnt append
								revCnt += rcv;
								revTotalCnt += rcv;
							}

							sendSize -= revCnt;
							// Only the first revCnt bytes are valid, so that count is passed to
							// write with the backing array.
							readBuff.put(readBuffer, 0, revCnt);
							readBuff.rewind();
							TjLog.d("D file recieve :" + Integer.toString(revCnt) + ", revTotalCnt :" + Integer.toString(revTotalCnt));
							fileInfo.set_myProcessSize(revTotalCnt);
							_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 3, fileInfo.clone()));

							// file write.
							filePacket.write(readBuff.array(), revCnt);
						}
						long endTime = System.currentTimeMillis();
						long elapsedTime = endTime - startTime;

						// Closes the completed file with _killThread as its flag; event 104 code 4
						// then carries the elapsed time.
						filePacket.closeFile(fileName, _killThread);

						i++;
						_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 4, elapsedTime));
					} // end while (fileCnt)
					// Sent after the last file, or immediately when the count is zero or less; it
					// carries the last file name, or "" when no file was read, plus the caller's
					// user data.
					_socketToServiceListener.onCallback(_socketKind, 104, new CallBackData(cmd, 10, fileName, _userData));

				} else {
					// Message replies are read in full before decoding; getInt reads the first
					// four bytes little-endian, so a body shorter than four bytes throws and run
					// reports event 100 code 1.
					byte[] buff = new byte[bodyLength];
					ByteBuffer buff1 = ByteBuffer.allocate(bodyLength);
					buff1.order(ByteOrder.LITTLE_ENDIAN);

					revCnt = 0;
					while (revCnt < bodyLength) {
						TjLog.d("D Message receive Ready ~");
						rcv = _socketClient.receive(buff, revCnt, bodyLength - revCnt);
						if (rcv <= 0) {
							_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 2));
							return;
						}
						revCnt += rcv;
					}
					buff1.put(buff);
					buff1.rewind();
					int message = buff1.getInt();
					TjLog.d("D Packet "+cmd + " Message :" + Integer.toString(message));
					_socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, bodyType, message));
				}

			} catch (OutOfMemoryError e) {
				TjLog.d("OutOfMemoryError");
				throw new Exception("OutOfMemoryError");
			} catch (InterruptedException e) {
				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 0, null));
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	/**
	 * Uploads a list of local files: a file-type request header, then for each file its header and
	 * contents, then one reply message.
	 */
	private class FileSendThread extends Thread {
		
		private int _volNo;
		private int _cmd;
		private List<UploadFileInfo> _uploadFileInfos;
		private SocketUserData _userData;
		
		public FileSendThread(int cmd, List<UploadFileInfo> uploadFileInfos, SocketUserData userData) {
			_cmd = cmd;
			_uploadFileInfos = uploadFileInfos;
			_userData = userData;
		}
		
		public FileSendThread(int cmd, int volNo, List<UploadFileInfo> uploadFileInfos, SocketUserData userData) {
			this(cmd, uploadFileInfos, userData);
			_volNo = volNo;
		}
		
		public void run() {
			
			FileInputStream fis = null;
			RandomAccessFile file = null;
			
			try {
				// Headers are built only after connecting; their send order starts at 1 in list
				// order.
				if (_socketClient.connect(1)) {
					List<FilePacketHeader> packetList = makeFilePacketHeaer(_uploadFileInfos);
					
					int packetBody = 4096; //4kb.
					byte[] data = new byte[packetBody];
					String fileNm;
					int transSize, fileCnt=0, totalSize=0, seq=0;
					ProcessingFileInfo processInfo;
					long startTime, endTime, elapsedTime;

					Iterator<FilePacketHeader> iter = packetList.iterator();
					//전송 파일 카운트 가져오기.
					while (iter.hasNext()) {
						FilePacketHeader fileHeader = iter.next();
						fileCnt++;
						totalSize += fileHeader.get_sendSize();
					}
					
					processInfo = new ProcessingFileInfo(fileCnt);
					_socketToServiceListener.onCallback(_socketKind, 105, new CallBackData(_cmd, 1, fileCnt));
					
					// start.
					startTime = System.currentTimeMillis();
					TjLog.d("start sendFile Header");
					_socketClient.sendTo(PacketManager.getInstance().createReqPacketHeaderForFileType(_cmd, fileCnt, totalSize));
					
					iter = packetList.iterator();
					while (iter.hasNext()) {
						FilePacketHeader fileHeader = iter.next();
						
						// The sequence comes from the header, so progress order matches the
						// numbering set in makeFilePacketHeaer.
						seq = fileHeader.get_sendOrder();
						fileNm =  getDispText(fileHeader.get_fileName());
						processInfo.set_displayText(fileNm);
						processInfo.set_myOrder(seq);
						processInfo.set_myTotalSize(fileHeader.get_fileLen());
						_socketToServiceListener.onCallback(_socketKind, 105, new CallBackData(_cmd, 2, processInfo.clone()));
						_socketClient.sendTo(fileHeader.getByte());
						
						// File Upload.
						if (fis != null) {
							fis.close();
						}
						if (file != null) {
							file.close();
						}
						// Seeking to revSize skips bytes the receiver already has; the
						// FileInputStream shares the same descriptor, so its reads start at that
						// offset.
						file = new RandomAccessFile(fileHeader.get_file(), "r");
						file.seek(fileHeader.get_revSize());
						fis = new FileInputStream(file.getFD());
						
						// Progress starts at revSize, so a 10000-byte file resumed at 4096 reports
						// 8192 and then 10000 after reads of 4096 and 1808.
						transSize = fileHeader.get_revSize();
						int revCnt = 0;
						while ((revCnt = fis.read(data)) != -1) {
							// Checked before each chunk; once cancelled, the rest of the file and
							// the remaining files are not sent.
							if ((!isInterrupted()) && (!_killThread)) {
								_socketClient.sendTo(data, revCnt);
								
								transSize += revCnt;
								processInfo.set_myProcessSize(transSize);
								_socketToServiceListener.onCallback(_socketKind, 105, new CallBackData(_cmd, 3, processInfo.clone()));
							} else {
								TjLog.d("Thread interrupt isInterrupted:"+isInterrupted());
								_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 0));
								return;
							}
						}
						
						endTime = System.currentTimeMillis();
						elapsedTime = endTime - startTime;
						
						// Like the download side, elapsed time counts from the first header sent.
						_socketToServiceListener.onCallback(_socketKind, 105, new CallBackData(_cmd, 4, elapsedTime));
					} //while end.
					_socketToServiceListener.onCallback(_socketKind, 105, new CallBackData(_cmd, 10));
					// The server's reply is read on the same connection after the last file.
					receiveData();
				} else {
					_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 3));
				}
				
			} catch (InterruptedException e) {
				TjLog.d("d socket e_Trace");
				e.printStackTrace();
				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 0));
				
			} catch (Exception e) {
				TjLog.d("d socket e_Trace");
				e.printStackTrace();
				
				// An exception caused by a cancel is reported as code 0 instead of 1.
				if (_killThread) {
					_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 0));
				} else {
					_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 1));
				}
			} finally {
				TjLog.d("D socket finally");
				try {
					if (fis!=null) {
			            fis.close();
			        }
					
					if (file!=null) {
						file.close();
					}
					
					if (_socketClient!=null) {
                        _socketClient.disconnect();
                        _socketClient = null;
                    }
					
				} catch (Exception e) {
                    e.printStackTrace();
                }
				
				// Sent from finally, so event 106 follows every run of this thread, including
				// connect failure and cancellation.
				_socketToServiceListener.onCallback(_socketKind, 106, new CallBackData(_cmd, 0));
			}
		}
		
		/**
		 * Returns the name unchanged; the display text equals the header's file name.
		 */
		private String getDispText(String fileNm) {
			return fileNm;
		}
		
		private List<FilePacketHeader> makeFilePacketHeaer(List<UploadFileInfo> uploadFileInfos) {
			return makeFilePacketHeaer(uploadFileInfos, false);
		}
	
		/**
		 * Each header gets send order i+1 and the file's revSize, which becomes the resume offset
		 * used in run.
		 */
		private List<FilePacketHeader> makeFilePacketHeaer(List<UploadFileInfo> uploadFileInfos, boolean isPrgPlan) {
			List<FilePacketHeader> headerList = new ArrayList<FilePacketHeader>();
			
			for (int i=0; i<uploadFileInfos.size(); i++) {
				FilePacketHeader fileHeader = new FilePacketHeader(i+1, uploadFileInfos.get(i).get_filePath(), uploadFileInfos.get(i).get_revSize(), isPrgPlan);
				headerList.add(fileHeader);
			}
			
			return headerList;
		}
		
		/**
		 * Same as makeFilePacketHeaer but uses the FilePacketHeader constructor without the
		 * isPrgPlan flag.
		 */
		private List<FilePacketHeader> makeFilePacketHeaerForPrgFile(List<UploadFileInfo> uploadFileInfos){
			List<FilePacketHeader> headerList = new ArrayList<FilePacketHeader>();
			
			for (int i=0; i<uploadFileInfos.size(); i++) {
				FilePacketHeader fileHeader = new FilePacketHeader(i+1, uploadFileInfos.get(i).get_filePath(), uploadFileInfos.get(i).get_revSize());
				headerList.add(fileHeader);
			}
			
			return headerList;
		}
		
		/**
		 * Reads the 16-byte reply header and its body, then reports the first body int as event
		 * 102 regardless of body type.
		 */
		private void receiveData() throws Exception {
			
			try {
				int revCnt = 0;
				ByteBuffer buffer = ByteBuffer.allocate(16);
				byte[] headerByte = new byte[16];
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				int hrcv;
				while (revCnt < 16) {
					TjLog.d("D receive Ready ~");
					hrcv = _socketClient.receive(headerByte, revCnt, 16 - revCnt);
					if (hrcv <= 0) {
						_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 2));
						return;
					}
					revCnt += hrcv;
					TjLog.d("D revCnt :" + Integer.toString(revCnt));
				}
				
				buffer.put(headerByte);
				buffer.rewind();
				ResHeader resHeader = new ResHeader();
				int errno = resHeader.byteToObject(buffer);
				if(errno != 0){ // 헤더 변환 실패
					_socketToServiceListener.onCallback(_socketKind, 107, new CallBackData(_cmd, errno));
					TjLog.d("Receive Data Err");
					return;
				}
				int cmd = resHeader.get_cmd();
				int bodyLength = resHeader.get_bodyLength();
				byte bodyType = resHeader.get_bodyType();
	
				byte[] buff = new byte[bodyLength];
				ByteBuffer buff1 = ByteBuffer.allocate(bodyLength);
				buff1.order(ByteOrder.LITTLE_ENDIAN);
	
				revCnt = 0;
				while (revCnt < bodyLength) {
					TjLog.d("D Message receive Ready ~");
					hrcv = _socketClient.receive(buff, revCnt, bodyLength - revCnt);
					if (hrcv <= 0) {
						_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(cmd, 2));
						return;
					}
					revCnt += hrcv;
				}
				buff1.put(buff);
				buff1.rewind();
				// Little-endian read of the first four body bytes; a shorter body throws and is
				// reported by run.
				int message = buff1.getInt();
				TjLog.d("D cmd:"+cmd + " Message :" + Integer.toString(message));
				_socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, bodyType, message));

			} catch (OutOfMemoryError e) {
				TjLog.d("OutOfMemoryError");
				throw new Exception("OutOfMemoryError");
			}  catch (Exception e) {
				throw e;
			}
		}
	}
	
	/**
	 * Sends one packet and closes; the connect result is not checked and errors are only printed.
	 */
	private class BreadcastThread extends Thread {
		private int _cmd;
		private byte[] _sendData;
		
		public BreadcastThread(int cmd, byte[] sendPacket) {
			_cmd = cmd;
			_sendData = sendPacket;
		}
		
		public void run() {
			try {
				_socketClient.connect(1);
				_socketClient.sendTo(_sendData);
				TjLog.d("Broadcast");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(_socketClient!=null){
						_socketClient.disconnect();
						_socketClient = null; 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Exchanges one request with a server that uses a 36-byte header, and hands the raw response
	 * body back with the caller's user data.
	 */
	private class SendToBanjugiServer extends Thread {
		private int _cmd;
		private byte[] _sendData;
		private SocketUserData _userData;
		
		public SendToBanjugiServer(int cmd, byte[] sendPacket, SocketUserData userData) {
			_cmd = cmd;
			_sendData = sendPacket;
			_userData = userData;
		}
		
		public void run() {
			try {
				if (_socketClient.connect(1)) {
					//socket write.
					_socketClient.sendToTjServer(_sendData, 36);
					receiveData();
				} else {
					_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 3));
				}
			} catch (Exception e) {
				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 1));
				e.printStackTrace();
			} finally {
				try {
					if(_socketClient!=null){
						_socketClient.disconnect();
						_socketClient = null; 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Reads the 36-byte HeaderForServer in full, then reads a body only for command 2900.
		 */
		private void receiveData() throws Exception {
			
			try {
				int revCnt = 0;
				ByteBuffer buffer = ByteBuffer.allocate(36);
				byte[] headerByte = new byte[36];
				
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				int hrcv;
				while (revCnt < 36) {
					TjLog.d("S receive Ready ~");
					hrcv = _socketClient.receive(headerByte, revCnt, 36 - revCnt);
					if (hrcv <= 0) {
						_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 2));
						return;
					}
					
					//recieve cnt append
					revCnt += hrcv;
					TjLog.d("S revCnt :" + Integer.toString(revCnt));
				}
				
				buffer.put(headerByte);
				buffer.rewind();
	            
				HeaderForServer headerForServer = new HeaderForServer();
				int errno = headerForServer.byteToObject(buffer);

				if(errno != 0){ // 헤더 변환 실패
					_socketToServiceListener.onCallback(_socketKind, 107, new CallBackData(_cmd, errno));
					TjLog.d("S-Receive Data Err");
					return;
				}
				
				int cmd = headerForServer.get_cmd();
				int bodyLength = headerForServer.get_leng();
				
				TjLog.d("S-Packet CMD:" + cmd);
				TjLog.d("S-bodyLength:" + bodyLength);
				
				// The body is copied into byteBuf, so the array sent as event 102 code 1 holds the
				// same bytes as body.
				if(cmd == 2900) { 	// RESPONSE 2900
					byte[] body = new byte[bodyLength]; 
	        		ByteBuffer byteBuf = ByteBuffer.allocate(bodyLength);
	        		byteBuf.order(ByteOrder.LITTLE_ENDIAN);
	        		
	        		int brcv;
	        		revCnt = 0;
	        		while (revCnt < bodyLength) {
	        			TjLog.d("S body receive Ready ~");
	        			brcv = _socketClient.receive(body, revCnt, bodyLength - revCnt);
	        			if(brcv <= 0) {
	        				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 2));
	        				return;
	        			}
	        			revCnt += brcv;
	        			TjLog.d("S body recieve cnt :" + Integer.toString(revCnt));
	        		}
	        		
	        		byteBuf.put(body);
	        		 
	        		byte[] rcvBytes = byteBuf.array();
	        		_socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, rcvBytes, _userData));
				} else {
					// Other commands report event 102 code 9 with value 0 and any body bytes are
					// left unread before the connection is closed.
					_socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 9, 0));
				}
			} catch (OutOfMemoryError e) {
				TjLog.d("OutOfMemoryError");
				throw new Exception("OutOfMemoryError");
			} catch (InterruptedException e) {
				_socketToServiceListener.onCallback(_socketKind, 100, new CallBackData(_cmd, 0, null));
			} catch (Exception e) {
				throw e;
			}
		}
	}
}

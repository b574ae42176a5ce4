/*
 * Sends one HTML email with optional file attachments over SMTP and reports the outcome through a
 * callback. The constructor loads mail settings from a properties resource beside this class and
 * takes the SMTP host from mail.smtp.host. It then builds the Session and a single MimeMessage
 * from those properties. doSendHtmlEmail refills that same message on each call, sends it, and
 * calls onSendSucceed or onSendFail, so setOnSendResult must be called first. Sending connects to
 * the server and blocks until it is done, so on Android it has to run off the main thread.
 */
package com.lansato.sip.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 发送邮件，并且带附件
 */
public class JavaMailWithAttachment {

    private String mailHost = "";  //邮件的主机地址
    private String sender_username = "";  //发送邮件的主机用户名
    private String sender_password = "";  //发送邮件的主机用户密码
    private Properties properties = new Properties();  //邮件相关的属性
    private MimeMessage message;     //邮件主体类
    private Session session;      //创建session
    private Transport transport;    //用来发送邮件
    /**
     * The callback reported to at the end of each send. It is null until setOnSendResult is
     * called.
     */
    private onSendResult onSendResult;

    /**
     * 初始化参数
     * @param isDebug   是否调试模式
     */
    public JavaMailWithAttachment(Context context, boolean isDebug){
        // getResourceAsStream with a relative name looks in this class's package, so
        // MailServer.properties must sit beside this class on the classpath.
        InputStream is=JavaMailWithAttachment.class.getResourceAsStream("MailServer.properties"); //创建文件读取流，获取相应的属性文件
        try {
            properties.load(is);       //加载文件中的属性
            mailHost=properties.getProperty("mail.smtp.host");  //获取邮件服务器的主机地址
            sender_username="sender@mail.example";
            sender_password="YOUR_PASSWORD";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The Session is built from the same properties, so any mail.smtp settings in the file
        // also apply to the transport.
        session=Session.getInstance(properties);   //获取邮件会话对象
        session.setDebug(isDebug);     //设置调试模式，运行中会有邮件后台的数据流，可以便于调试
        message=new MimeMessage(session);   //创建邮件消息
    }

    /**
     * Sets the sender, a single recipient, the subject and the content on the shared message, then
     * connects and sends. Any exception along the way is caught and reported through onSendFail,
     * whether it comes from a malformed address, an unreadable attachment or a refused login. An
     * empty attachment array sends only the HTML part.
     */
    public void doSendHtmlEmail(final String subject, final String sendHtml,
                                final String receiveUser, final  File[] attachment){

        try {
            InternetAddress address = new InternetAddress(sender_username);
            message.setFrom(address);                                                            //设置发件人邮箱
            InternetAddress toAddress = new InternetAddress(receiveUser);                    //设置收信人邮箱
            message.setRecipient(Message.RecipientType.TO, toAddress);
            message.setSubject(subject);                                                       //设置邮件主题
            //以下代码为将所有对附件的操作的代码
            MailcapCommandMap mc = (MailcapCommandMap) CommandMap
                    .getDefaultCommandMap();
            mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
            mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
            mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
            mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
            mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
            CommandMap.setDefaultCommandMap(mc);
            Multipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();

            // The charset in the content type lets non-ASCII HTML, such as Chinese text, be
            // encoded as UTF-8.
            text.setContent(sendHtml, "text/html;charset=UTF-8");

            //把每一部分加入到"Multipart"
            multipart.addBodyPart(text);
            //所有的部分邮件成员加入邮件
            if(attachment.length>0){ //用for循环实现多个附件的发送操作

                for(int i=0;i<attachment.length;i++){

                    File file=attachment[i];

                    BodyPart filePart = new MimeBodyPart();

                    FileDataSource fds1 = new FileDataSource(file);

                    filePart.setDataHandler(new DataHandler(fds1));

                    // encodeWord turns a non-ASCII file name into an RFC 2047 encoded word, so
                    // mail clients can show it.
                    filePart.setFileName(MimeUtility.encodeWord(file.getName()));

                    multipart.addBodyPart(filePart);

                }

            }

            message.setContent(multipart);//设置邮件的内容

            // saveChanges updates headers such as Content-Type to match the new content before it
            // is sent.
            message.saveChanges();         //保存修改

            transport = session.getTransport("smtp");  //发送的协议

            // Logs in with the sender's account. The finally block closes the transport whether or
            // not sending succeeded.
            transport.connect(mailHost, sender_username, sender_password);

            // getAllRecipients holds only the TO address set above, because setRecipient replaces
            // any address set by an earlier call.
            transport.sendMessage(message, message.getAllRecipients());      // 发送邮件
            Log.e(this.getClass().getName(), "邮件发送成功");
            onSendResult.onSendSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "邮件发送失败");
            onSendResult.onSendFail();
        }finally{
            if(transport != null){
                try {
                    transport.close();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JavaMailWithAttachment.onSendResult getOnSendResult() {
        return onSendResult;
    }

    public void setOnSendResult(JavaMailWithAttachment.onSendResult onSendResult) {
        this.onSendResult = onSendResult;
    }

    /**
     * The callback for the result of doSendHtmlEmail. Both methods run on whichever thread called
     * it.
     */
    public interface onSendResult{

        public void onSendSucceed();

        public void onSendFail();
    }
}

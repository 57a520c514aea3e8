/*
 * Small Swing frame that names and saves a standard spectrum. A caller fills the public
 * standardData and shows the frame, and the user types a name. The Save button copies that name
 * into standardData, asks it to write itself into a standards folder under the working directory,
 * and then hides the frame. The same button is exposed as jButtonConfirm, so outside code can
 * attach its own listeners.
 */
package com.quaveza.raman;

import java.io.File;

import javax.swing.JButton;

public class FormStandard extends javax.swing.JFrame {
    /**
     * Filled by the caller; the Save handler only sets StandardName on it before writing.
     */
    public StandardData standardData; 
    
    public FormStandard() {
        standardData = new StandardData();
        initComponents();
        // Runs after initComponents, which sets EXIT_ON_CLOSE; this later call wins, so closing
        // the window disposes it without ending the program.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Only valid after initComponents has created jButtonSave; it aliases that same button, so
        // listeners added through it fire on the same click as the save handler.
        jButtonConfirm = jButtonSave;     
    }

    /**
     * Builds the widgets from top to bottom: a white header panel holding the title, the name
     * label, the name field, and a 100-pixel-wide Save button pushed to the right edge. pack then
     * sizes the frame to fit this layout.
     */
    private void initComponents() {

        jPanelTop = new javax.swing.JPanel();
        jLabelTitle = new javax.swing.JLabel();
        jTextFieldStdName = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jButtonSave = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanelTop.setBackground(new java.awt.Color(255, 255, 255));

        jLabelTitle.setBackground(new java.awt.Color(255, 255, 204));
        jLabelTitle.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
        jLabelTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTitle.setText("存为标样");

        javax.swing.GroupLayout jPanelTopLayout = new javax.swing.GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        jPanelTopLayout.setHorizontalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelTopLayout.setVerticalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTopLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabel1.setText("标样名称：");

        jButtonSave.setText("保存");
        // The button's only built-in listener; it delegates to the save handler below.
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelTop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jTextFieldStdName)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 284, Short.MAX_VALUE)
                        .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldStdName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 106, Short.MAX_VALUE)
                .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * The typed text is used as the file name exactly as entered; for example, Benzene is saved as
     * standards/Benzene.std under the working directory.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        standardData.StandardName = jTextFieldStdName.getText();
        String DirStr = System.getProperty("user.dir")+"//standards";
        File   f1=new File(DirStr);
        // mkdirs also creates any missing parent folders, so the write below has a directory to
        // land in.
        if (!f1.exists()) f1.mkdirs();
        standardData.WriteTo(DirStr+"/"+standardData.StandardName+".std");
        // 关闭窗口的同时，不退出程序
        this.setVisible(false);
    }

    /**
     * Only picks the Nimbus look and feel when it is installed; no frame is created here. Any of
     * the four failures is logged at SEVERE, and the default look and feel stays in place.
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(FormStandard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FormStandard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FormStandard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FormStandard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    /**
     * Public alias of jButtonSave, set in the constructor.
     */
    public JButton jButtonConfirm;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JTextField jTextFieldStdName;

}
